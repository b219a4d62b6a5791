/*
 * Runs the settings screen. It restores the push-notice switch from saved preferences, shows the
 * cache size on each start, and lets the user clear the cache, open two agreement pages, or log
 * out through a confirm panel. The token read in onCreate drives the rest: when it is empty the
 * logout row is hidden and no switch listener is installed. When it is present, each switch change
 * updates JPush, the saved flag and the server through a POST. A logout observer registered in
 * onCreate and removed in onDestroy hides the logout row on the UI thread.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.cachemanager.DataCleanManager;
import com.jalnevio.han2design.gloab.XiManApp;
import com.jalnevio.han2design.observer.Observer;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ToastUtil;
import com.zcw.togglebutton.ToggleButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SettingActivity extends AppCompatActivity {

    /**
     * These views are filled by the generated binder during ButterKnife.bind, so they are null
     * before that call.
     */
    @Bind(R.id.setting_listen_mode)
    ToggleButton mSettingListenMode;
    @Bind(R.id.message_button)
    ToggleButton mMessageButton;
    @Bind(R.id.setting_memory)
    TextView mSettingMemory;
    @Bind(R.id.setting_clean_memory)
    RelativeLayout mSettingCleanMemory;
    @Bind(R.id.setting_login_out)
    RelativeLayout mSettingLoginOut;
    @Bind(R.id.login_out_layout)
    RelativeLayout mLoginoutLayout;
    @Bind(R.id.current_version)
    TextView mCurrentVersion;
    /**
     * Read once in onCreate; every check in this class treats length zero as logged out.
     */
    private String mToken;
    /**
     * The on and off requests share this endpoint; only the isnotice parameter differs.
     */
    private String ToggleUrl = ContentUtil.BASE_URL + "updateUserIsnotice.do";
    /**
     * Sent as request headers, carrying the token under Authorization.
     */
    private Map<String, String> mTokenMap;
    private Map<String, String> mToggleOnMap;
    private Map<String, String> mToggleOffMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Defaults to true when nothing was saved yet, so on a first run the switch starts on.
        boolean flag = SpUtil.getBoolean(this, "Toggle", true);
        if (flag) {
            mMessageButton.setToggleOn();//默认打开
        } else {
            mMessageButton.setToggleOff();//默认关闭
        }

        /**
         * 当前版本
         */
        mCurrentVersion.setText("3.2.2");
        // Must be read before init, which branches on the token length.
        mToken = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);

        init();
        // The key string must match the one in onDestroy, or the observer is never removed.
        ObserverHelper.getInstance("app_home_logout_tips").registerObserver(mLogoutObserver);
    }

    private void init() {
        // An empty token hides the logout row.
        if (mToken.length() == 0) {
            mSettingLoginOut.setVisibility(View.GONE);
        } else {
            mSettingLoginOut.setVisibility(View.VISIBLE);
        }
        // Built once here and reused by every later toggle request.
        mTokenMap = new HashMap<>();
        mTokenMap.put("Authorization", mToken);

        mToggleOnMap = new HashMap<>();
        mToggleOnMap.put("isnotice", "1");

        mToggleOffMap = new HashMap<>();
        mToggleOffMap.put("isnotice", "0");

        // The listener is only installed with a token, so while logged out, switch changes are not
        // handled by this class.
        if (mToken.length() > 0) {
            toggleListen();
        }
    }

    private void hideLogoutRow() {
        mSettingLoginOut.setVisibility(View.GONE);
    }


    /**
     * 点击监听Toggle Button
     */
    private void toggleListen() {
        mMessageButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Each branch updates the button, shows a toast, switches JPush, saves the flag
                // read back in onCreate, and then tells the server.
                if (on) {
                    mMessageButton.setToggleOn();
                    ToastUtil.showToast(getString(R.string.open));
                    JPushInterface.resumePush(getApplication());
                    SpUtil.saveBoolean(getApplication(), "Toggle", true);
                    if (mToken.length() > 0) {
                        takeOnToggle();
                    }
                } else {
                    mMessageButton.setToggleOff();
                    ToastUtil.showToast(getString(R.string.close));
                    JPushInterface.stopPush(getApplication());
                    SpUtil.saveBoolean(getApplication(), "Toggle", false);
                    if (mToken.length() > 0) {
                        takeOffToggle();
                    }
                }
            }
        });
    }

    private void takeOffToggle() {
        OkHttpUtils.post()
                .url(ToggleUrl)
                .headers(mTokenMap)
                .params(mToggleOffMap)
                .build()
                .execute(new Callback() {
                    // Returning null means onResponse always receives null; the body is ignored
                    // and only success or failure matters.
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return null;
                    }

                    // On a network or HTTP failure the exception text is shown; the local flag and
                    // JPush state set before the call stay changed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        ToastUtil.showToast("服务关闭");
                    }
                });
    }

    private void takeOnToggle() {
        OkHttpUtils.post()
                .url(ToggleUrl)
                .headers(mTokenMap)
                .params(mToggleOnMap)
                .build()
                .execute(new Callback() {
                    // As in takeOffToggle, the response body is discarded.
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        ToastUtil.showToast("服务开启");
                    }
                });
    }


    /**
     * Called on every start, so the size label is recomputed each time the screen becomes visible
     * again.
     */
    @Override
    protected void onStart() {
        showCacheSize();
        super.onStart();
    }

    /**
     * 显示缓存大小
     */
    private void showCacheSize() {
        // Any failure is swallowed and the label keeps its previous text.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(XiManApp.context);
            mSettingMemory.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dataChange may arrive off the main thread, so the view change is posted through
     * runOnUiThread.
     */
    private Observer mLogoutObserver = new Observer() {
        @Override
        public void dataChange(Object data) {
            SettingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLogoutRow();
                }
            });
        }
    };

    /**
     * These ids match the eight the generated binder wires to this method.
     */
    @OnClick({R.id.setting_goback1, R.id.setting_clean_memory, R.id.login_out_cancel, R.id.login_out_ok, R.id.setting_login_out, R.id.login_out_layout, R.id.setting_clean_memory1, R.id.setting_clean_memory2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_goback1:
                onBackPressed();
                break;
            case R.id.setting_clean_memory:
                // The size is recomputed right after clearing so the label shows the new total.
                DataCleanManager.clearAllCache(XiManApp.context);
                showCacheSize();
                break;
            case R.id.setting_clean_memory1:
                toXiyi(1);
                break;
            case R.id.setting_clean_memory2:
                toXiyi(2);
                break;
            case R.id.setting_login_out:
                // The confirm panel opens only when a token exists.
                if (mToken.length() > 0) {
                    mLoginoutLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping the panel itself dismisses it, the same as cancel.
            case R.id.login_out_layout:
                mLoginoutLayout.setVisibility(View.GONE);
                break;
            case R.id.login_out_cancel:
                mLoginoutLayout.setVisibility(View.GONE);
                break;
            case R.id.login_out_ok:
                // Clears the stored phone and token, then posts a LOGIN_OUT event for any EventBus
                // subscribers before hiding both the panel and the logout row.
                SpUtil.putString(XiManApp.context, ContentUtil.PHONE_NUMBER, null);
                SpUtil.putString(XiManApp.context, ContentUtil.TOKEN_VALUE, null);
                EventBus.getDefault().post(new MessageEvent("LOGIN_OUT"));
                mLoginoutLayout.setVisibility(View.GONE);
                mSettingLoginOut.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 opens the privacy page and any other value opens the user agreement; for example,
     * setting_clean_memory2 passes 2 and takes the else branch.
     */
    private void toXiyi(int type) {
        Intent intent = new Intent(this, HBBaoWangyexyActivity.class);
        if (type == 1) {
            intent.putExtra("title", "隐私政策");//标题
            intent.putExtra("webUrl", "http://www.company.example/xbsjb/gzxieyi1");//网址
        } else {
            intent.putExtra("title", "用户协议");//标题
            intent.putExtra("webUrl", "http://www.company.example/xbsjb/gzxieyi2");//网址
        }
        startActivity(intent);
    }


    /**
     * Finishes after the default back handling, then plays the slide transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fragment_slide_left_in,
                R.anim.fragment_slide_right_out);
    }

    /**
     * Unregisters with the same key used in onCreate so the helper no longer holds this activity's
     * observer.
     */
    @Override
    protected void onDestroy() {
        ObserverHelper.getInstance("app_home_logout_tips").destroyObserver(mLogoutObserver);
        super.onDestroy();
    }


}
