/*
 * Shows the user's own screen: login prompt or nickname, avatar, and entry points for profile
 * editing, orders, service, copying an account name, sharing and settings. Login state is judged
 * only by whether the token stored through SpUtil under ContentUtil.TOKEN_VALUE is non-empty. When
 * a token exists, isShowName fetches user info on a worker thread and posts the label and avatar
 * updates back to the UI thread. onCreateView registers with EventBus and with a logout observer,
 * and onDestroy removes both; a "LOGIN_SUCCESS" event reloads the data, while "LOGIN_OUT" or the
 * observer restore the logged-out look. onResume also reloads, so the screen follows token changes
 * made elsewhere.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.bean.UserBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.observer.Observer;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.ui.activity.EditMyDataActivity;
import com.jalnevio.han2design.ui.activity.ObtainOfferActivity;
import com.jalnevio.han2design.ui.activity.SettingActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.FileUtil;
import com.jalnevio.han2design.utils.NetWorkUtils;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.utils.Utils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalnevio.han2design.view.SelectPicPopupWindow;
import com.jalnevio.han2design.view.ShareDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * description:我的界面
 */

public class MyFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyFragment";
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";// 外存储头像名字
    private View mView;//碎片的View视图
    private CircleImageView mMyfragmentPic;//个人的头像图片
    private RelativeLayout mMyLayoutLogin;//登录布局
    private RelativeLayout mMyfragmentOrderLayout;//我的订单布局
    private RelativeLayout mMyfragmentChatLayout;//在线客服布局
    private RelativeLayout mMyfragmentSettingLayout;//关注公众号布局
    private RelativeLayout mMyfragmentShareLayout;//分享给朋友布局
    private RelativeLayout editmydataLayout;//编辑资料内容布局
    private TextView mLogin;
    private LinearLayout mMyLayoutUserName;
    private EditText mAmend;
    private TextView mMyfragmentName;
    private InputMethodManager mInputMethodManager;
    private AlertDialog mUserNameDialog;
    protected ProgressDialog pd;
    /**
     * Token last read by initData and passed to postBeanData; set to null on a "LOGIN_OUT" event.
     */
    private String mToken;
    private Map<String, String> mNameMap;
    private String mUrlpath;
    /**
     * Request headers for the user-info call, carrying the token under "Authorization".
     */
    private Map<String, String> mUserMap;
    /**
     * Written by the worker thread in isShowName and read there before the UI update is posted.
     */
    private UserBean mUserBean;
    private String mUserUrl;
    private String mNameUrl;
    private TextView setting;
    private Drawable mDrawable;
    private Bitmap mPhoto;
    private SelectPicPopupWindow menuWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered once per instance, as onCreateView runs again when the view is rebuilt; the
        // unregister call in onDestroy pairs with it, and so does the observer's removal.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            // Registered on the "app_home_logout_tips" channel.
            ObserverHelper.getInstance("app_home_logout_tips").registerObserver(mLogoutObserver);
        }
        // The inflated tree is kept, so a rebuilt view reuses it; initView still runs each time,
        // finding views and setting listeners again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my, container, false);
        }
        initView(mView);
        // Bound after initView and unbound in onDestroyView, so both calls stay paired per view.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Messages other than the two cases below are ignored.
        switch (event.message) {
            case "LOGIN_SUCCESS":
                // Re-reads the token and, since login just succeeded, starts the user-info fetch.
                initData();
                break;
            case "LOGIN_OUT":
                // Resets the avatar and prompt text only; unlike hasNoDataStatus, the text size is
                // left as it was.
                mMyfragmentPic.setImageResource(R.mipmap.myfragment_deflut);
                mLogin.setText("请登录/注册");
                mToken = null;
                break;

        }
    }

    private void initView(View mView) {
        this.mMyfragmentPic = (CircleImageView) mView.findViewById(R.id.myfragment_pic);
        this.mMyLayoutLogin = (RelativeLayout) mView.findViewById(R.id.my_layout_login);
        this.mMyfragmentOrderLayout = (RelativeLayout) mView.findViewById(R.id.myfragment_order_layout);
        this.mMyfragmentChatLayout = (RelativeLayout) mView.findViewById(R.id.myfragment_chat_layout);
        this.mMyfragmentSettingLayout = (RelativeLayout) mView.findViewById(R.id.myfragment_setting_layout);
        this.mMyfragmentShareLayout = (RelativeLayout) mView.findViewById(R.id.myfragment_share_layout);
        // Looked up in the hosting activity, not in this fragment's view, so this overlay belongs
        // to the activity; it is shown on the first profile tap.
        this.editmydataLayout = (RelativeLayout) getActivity().findViewById(R.id.editmydata_layout);
        this.mLogin = (TextView) mView.findViewById(R.id.myfragment_logintext);
        this.mName = (TextView) mView.findViewById(R.id.myfragment_editname);
        this.setting = (TextView) mView.findViewById(R.id.myfragment_setting);
        this.mMyfragmentPic.setOnClickListener(this);
        this.mMyfragmentOrderLayout.setOnClickListener(this);
        this.mMyfragmentChatLayout.setOnClickListener(this);
        this.mMyfragmentSettingLayout.setOnClickListener(this);
        this.mMyfragmentShareLayout.setOnClickListener(this);
        this.mLogin.setOnClickListener(this);
        this.mName.setOnClickListener(this);
        this.setting.setOnClickListener(this);
        this.mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //是否有token
        initData();
    }

    private void initData() {
        // A null or empty value counts as logged out and gets the prompt at size 26; anything else
        // triggers the network fetch.
        mToken = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
        if (!TextUtils.isEmpty(mToken)) {
            isShowName();
        } else {
            mLogin.setText("请登录/注册");
            mLogin.setTextSize(26);
        }
    }

    private void hasNoDataStatus() {
        mLogin.setText("请登录/注册");
        mLogin.setTextSize(26);
    }
    //更新界面昵称
    private void isShowName() {
        // Read again here, separately from mToken; both come from the same key, the local copy
        // goes into the header and mToken into postBeanData.
        String token = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
        mUserMap = new HashMap<>();
        mUserMap.put("Authorization", token);
        mUserUrl = ContentUtil.BASE_URL + "getUserInfo.do";
        // The try covers only creating and starting the thread; exceptions thrown inside run are
        // not caught by it.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking request, which is why it runs off the main thread; a null result
                    // leaves the screen as it was.
                    mUserBean = LoadData.getInstance().postBeanData(mUserUrl, UserBean.class, mUserMap, mToken);
                    if(mUserBean != null) {
                        // Captured as final so the posted UI runnable can read it.
                        final UserBean.ObjBean objBean = mUserBean.getObj();
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The user may have left the screen while the request ran.
                                if (getContext() == null) {
                                    return;
                                }
                                // A non-empty name is shown as is, at size 16.
                                if (!TextUtils.isEmpty(objBean.getCm_Name())) {
                                    mLogin.setText(objBean.getCm_Name());
                                    mLogin.setTextSize(16);
                                } else {
                                    // Masks the middle four digits of an 11-digit run:
                                    // "13812345678" becomes "138****5678", keeping groups $1
                                    // (first three) and $2 (last four).
                                    mLogin.setText(objBean.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                                    mLogin.setTextSize(16);
                                }

                                // Glide swaps in the default image if loading fails; an empty URL
                                // sets the default directly.
                                if (!TextUtils.isEmpty(objBean.getFile_url())) {
                                    //使用Glide加载用户头像
                                    Glide.with(getContext())
                                            .load(objBean.getFile_url())
                                            .error(R.mipmap.myfragment_deflut)
                                            .into(mMyfragmentPic);
                                } else {
                                    mMyfragmentPic.setImageResource(R.mipmap.myfragment_deflut);
                                }
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar, login text and name label share one branch.
            case R.id.myfragment_pic:
            case R.id.myfragment_logintext:
            case R.id.myfragment_editname:
                // Permissions are checked before either path, logged in or not.
                PermissionsUtil.checkAndRequestPermissions(getActivity());
                if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE))) {
                    // Defaults to true, so the first logged-in tap shows the activity's overlay
                    // and stores false; later taps open EditMyDataActivity.
                    final boolean isFirst = SpUtil.getBoolean(getActivity(), "editmydataFirst", true);
                    // Zero delay posts the work to the end of the main thread's queue, after the
                    // current click has been handled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFirst) {
                                SpUtil.saveBoolean(getActivity(), "editmydataFirst", false);
                                editmydataLayout.setVisibility(View.VISIBLE);
                            } else {
                                startActivity(new Intent(getActivity(), EditMyDataActivity.class));
                            }
                        }
                    }, 0);
                } else {
                    // Without a token, TelephoneActivity is opened instead of profile editing.
                    startActivity(new Intent(getActivity(), TelephoneActivity.class));
                }
                break;
            case R.id.myfragment_order_layout:
                PermissionsUtil.checkAndRequestPermissions(getActivity());
                // Orders require a token; otherwise the same TelephoneActivity path as the profile
                // branch is taken.
                if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(getContext(), ObtainOfferActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TelephoneActivity.class));
                }
                break;
            case R.id.myfragment_chat_layout:
                // Without a network only a toast is shown; with a network but no token,
                // TelephoneActivity is opened.
                if(NetWorkUtils.isNetworkAvailable(getActivity())){
                    if (TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE))) {
                        startActivity(new Intent(getActivity(), TelephoneActivity.class));

                    }
                }else{
                    ToastUtil.showToast("请检查您的网络连接");
                }
                break;
            case R.id.myfragment_setting_layout:
                //实例化剪切板
                ClipboardManager mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                //将要复制的公众号名称放入剪贴板管理器中
                mClipboardManager.setText(WECHAT_OFFICIAL_ACCOUNT);
                //显示已复制提示
                ToastUtil.showToast("已复制");
                break;
            case R.id.myfragment_share_layout:
                PermissionsUtil.checkAndRequestPermissions(getActivity());
                // A new dialog is built on each tap with WECHATNUBER; keeping it in a field lets
                // the callback below dismiss it.
                mShareDialog = new ShareDialog(getContext(), WECHATNUBER);
                //设置分享完成后的回调
                mShareDialog.setPlatformCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share closes the dialog; errors and cancels leave it
                        // open.
                        mShareDialog.dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                //显示对话框
                mShareDialog.show();
                break;
            case R.id.myfragment_setting:
                // The settings text opens SettingActivity.
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }


    /**
     * 加载本地包含的默认图片
     *
     * @return 本地Logo的保存路径
     */
    private String loadLocalLogoPath() {
        // Decodes the bundled logo and hands it to FileUtil.saveFile under the name "logo",
        // returning the path that call gives back.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        return FileUtil.saveFile(getActivity(), "logo", mBitmap);
    }


    @Override
    public void onResume() {
        // Runs before super.onResume, so returning to this screen, for example from
        // EditMyDataActivity, refreshes from the stored token.
        initData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removed from the same "app_home_logout_tips" channel it was registered on in
        // onCreateView.
        ObserverHelper.getInstance("app_home_logout_tips").destroyObserver(mLogoutObserver);
        super.onDestroy();
        // Unregistering here pairs with the isRegistered guard in onCreateView, so a new instance
        // can register again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 退出登录时恢复未登录状态
     */
    private Observer mLogoutObserver = new Observer() {
        @Override
        public void dataChange(Object data) {
            // dataChange may be called off the main thread, so the view reset is posted through
            // the activity's UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //数据被动态改变时会被调用
                    hasNoDataStatus();
                }
            });
        }
    };
    /**
     * Bound to myfragment_editname; its clicks take the profile-editing branch.
     */
    private TextView mName;
    private ShareDialog mShareDialog;

    /**
     * Text copied to the clipboard by the myfragment_setting_layout branch.
     */
    public static final String WECHAT_OFFICIAL_ACCOUNT = "示例工作室";
    /**
     * Argument passed to each new ShareDialog.
     */
    public static final String WECHATNUBER = "http://www.share-app.example";

}
