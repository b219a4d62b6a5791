/*
 * Gives fragments a LoaderPager as their root view: onCreateView builds one anonymous LoaderPager
 * whose no-data, fetch and success hooks forward to the three abstract methods a subclass fills
 * in, and returns that pager. Subclasses also share a JSON status check and an MD5 hex digest
 * helper.
 */
package com.jalnevio.han2design.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevio.han2design.uimanager.LoaderPager;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Description:抽象Fragment
 */
public abstract class BaseFragment extends Fragment {
    public LoaderPager mLoaderPager;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because of the null check, the pager keeps the inflater and container from the first
        // onCreateView call, and later calls return that same pager view.
        if (mLoaderPager == null) {
            mLoaderPager = new LoaderPager(getContext()) {
                @Override
                protected View createNoView() {
                    return loadNoData(inflater, container);
                }

                @Override
                protected Object getNetData() {
                    return loadNetData();
                }

                @Override
                protected View createSuccessView() {
                    return loadViewData(inflater, container);
                }
            };
        }
        return mLoaderPager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //子类必须复写方法加载数据
    protected abstract Object loadNetData();
    //默认子类复写加载视图
    protected abstract View loadViewData(LayoutInflater inflater, ViewGroup container);

    //子类复写没有数据的异常视图
    protected abstract View loadNoData(LayoutInflater inflater, ViewGroup container);

    /**
     *  提供给所有子类验证json的status
     *
     * @param jsonObject 传入获得的json数据
     * @return status为"200"时返回true
     */
    public boolean checkJsonStatus200(JSONObject jsonObject) {
        // Stays false when getString throws, for example on a null object or a missing "status"
        // key, since the exception is swallowed, or when the status text is anything but "200".
        boolean response = false;
        try {
            String status = jsonObject.getString("status");
            if (status.equals("200")) {
                response = true;
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     *   对传入data值md5加密
     * @param data 要计算的字符串
     * @return 32位小写16进制字符串，出错时为null
     */
    public static String md5(String data) {
        String md5_data = null;//存放转换后的字符串
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',//用来将字节转换成 16 进制表示的字符
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte b[] = data.getBytes(); // 通过使用 String 的 getBytes 方法得到一个 byte 数组
            // 调用 MessageDigest 的 getInstance 方法来获得一个 MD5 转换器
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b); // 然后使用 MessageDigest 的 update 方法对数据进行计算
            byte tem[] = md.digest(); // 调用 digest 方法开始转换，转换以后返回一个byte数组

            //将字节数组生成字符数组，每两个字符代表一个字节（每四位转换成对应的16进制）
            char str[] = new char[16 * 2]; // 每个 byte 要用 16 进制表示就需要 2 位字符，因此生成 2 倍的字符长度
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) { // 对byte数组中每个元素进行处理转换
                byte byte0 = tem[i];
                // The byte is sign-extended to int before the shift, so & 0xf keeps only the high
                // nibble: byte 0xA3 becomes 0xFFFFFFA3, >>> 4 gives 0x0FFFFFFA, & 0xf gives 10, so
                // 'a', and the next line's low nibble 3 completes "a3".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 无符号向右移4位，得到高4位
                str[k++] = hexDigits[byte0 & 0xf]; // 与操作得到低4位
            }
            md5_data = new String(str); // 换后的结果转换为字符串

        } catch (Exception e) {
            // Any failure, such as a null data argument, leaves md5_data null for the caller.
            e.printStackTrace();
        }
        return md5_data;
    }
}
