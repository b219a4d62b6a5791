/*
 * Mixed helpers: app Resources through the Application context, a main-thread alias, the two-level
 * category lists for a pair of pickers, and city data from assets.
 */
package com.jalnevio.han2design.utils;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.jalnevio.han2design.bean.CityBean;
import com.jalnevio.han2design.gloab.XiManApp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 杂项工具：资源、主线程、业态列表、城市数据
 */
public class Utils {

    /**
     * 业态大类（第一个滚轮）
     */
    private static final String[] YETAI_K = {"办公", "餐饮", "美业", "零售", "医疗健身", "酒店及其他"};

    /**
     * 每个大类下的空间编号（第二个滚轮），名称由 TypenName 给出。每组至少两项：滚轮默认选中第二项
     */
    private static final int[][] YETAI_V = {
            {8, 16},
            {2, 1, 10, 11},
            {12, 13, 14, 4},
            {3, 5, 6},
            {15, 18, 17},
            {7, 9}};

    public static Resources getResources() {
        return XiManApp.context.getResources();
    }

    /**
     * 同 ThreadUtils.runOnMainThread
     */
    public static void runOnUIThread(Runnable r) {
        ThreadUtils.runOnMainThread(r);
    }

    /**
     * Returns the fixed-size list view of YETAI_K from Arrays.asList, so add or remove throws.
     */
    public static List<String> getYetaiKtype() {
        return Arrays.asList(YETAI_K);
    }

    /**
     * 第 i 项是 getYetaiKtype() 第 i 个大类下的空间名称
     */
    public static List<List<String>> getYetaiVtype() {
        // Example: index 1, "餐饮", maps to keys 2, 1, 10 and 11, each turned into a name by
        // TypenName.getValueByKey. New nested lists are built on every call.
        List<List<String>> vtype = new ArrayList<>();
        for (int[] group : YETAI_V) {
            List<String> names = new ArrayList<>();
            for (int key : group) {
                names.add(TypenName.getValueByKey(key));
            }
            vtype.add(names);
        }
        return vtype;
    }

    /**
     * 读取 assets/city.json 的省市列表，读取失败时为空列表
     */
    public static List<CityBean.CitylistBean> loadCity(Context context) {
        try {
            InputStreamReader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8");
            // Parsed straight from the asset stream, without first reading it into a String.
            CityBean cityBean = new Gson().fromJson(reader, CityBean.class);
            reader.close();
            return cityBean.getCitylist();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
