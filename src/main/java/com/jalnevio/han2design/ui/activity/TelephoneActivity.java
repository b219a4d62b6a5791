/*
 * Logs a user in with a phone number and a verification code. The code button starts a 60 s
 * countdown and posts a signed request for a code. The login button posts phone and code on a
 * background thread. A good reply stores the token, phone and login flag, posts a LOGIN_SUCCESS
 * event over EventBus and closes the screen.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.LoginBean;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @类的介绍: 手机号 + 验证码登录。校验和请求与首页登录对话框（HBMainActivity）相同
 */
public class TelephoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText mShoujihao;
    private EditText mYanzhengma;
    private TextView mHuoqu;

    /**
     * Counts down 60 s in 1 s steps; integer division shows 45300 ms left as "45s", and the button
     * stays disabled until onFinish restores it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mHuoqu.setEnabled(false);
            mHuoqu.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mHuoqu.setEnabled(true);
            mHuoqu.setText("获取验证码");
        }
    };

    /**
     * 请求签名用的 md5，与 BaseFragment 的同一实现
     */
    public static String md5(String data) {
        return BaseFragment.md5(data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone);
        mShoujihao = (EditText) findViewById(R.id.hb_telephone_shouji);
        mYanzhengma = (EditText) findViewById(R.id.hb_telephone_yanzhengma);
        mHuoqu = (TextView) findViewById(R.id.hb_telephone_huoqu);
        mHuoqu.setOnClickListener(this);
        findViewById(R.id.hb_telephone_denglu).setOnClickListener(this);
        findViewById(R.id.hb_telephone_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is checked first so it works with any phone text. Every other click needs an
        // 11-character phone, and any click that is not the code button is the login button.
        if (v.getId() == R.id.hb_telephone_fanhui) {
            finish();
        } else if (mShoujihao.getText().toString().length() != 11) {
            ToastUtil.showToast("请输入正确的手机号");
        } else if (v.getId() == R.id.hb_telephone_huoqu) {
            getVerCodeAction();
        } else {
            login();
        }
    }

    private void getVerCodeAction() {
        // Started before the request, so the button is locked for 60 s even when the request
        // fails.
        mCountDownTimer.start();
        // The same time string goes into both the sign and the time parameter, so the two match.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String phone = mShoujihao.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("oper_type", "2");
        params.put("cm_isnotice", "1");
        params.put("cm_type", "1");
        // The sign is the md5 of md5(phone), a fixed string and md5(time), concatenated in that
        // order.
        params.put("sign", md5(md5(phone) + "YOUR_VFCODE_SALT" + md5(time)));
        params.put("time", time);
        params.put("phone", phone);
        OkHttpUtils.post().url(ContentUtil.BASE_URL + "getVfCode2.do").params(params).build().execute(new com.zhy.http.okhttp.callback.Callback<JSONObject>() {
            @Override
            public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
                return new JSONObject(response.body().string());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("获取验证码失败");
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // optString gives "" for a missing status, which also counts as failure; on
                // success nothing is shown beyond the running countdown.
                if (!"200".equals(response.optString("status"))) {
                    ToastUtil.showToast(response.optString("msg"));
                }
            }
        });
    }

    private void login() {
        final String phone = mShoujihao.getText().toString();
        final String vfCode = mYanzhengma.getText().toString();
        // These locals are final because the anonymous Runnables below read them.
        final Map<String, String> loginPost = new HashMap<>();
        loginPost.put("vFcode", vfCode);
        loginPost.put("phone", phone);
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread, and the result is then handed to the main thread, where
                // views and toasts may be touched.
                final LoginBean loginBean = LoadData.getInstance().postBeanData(ContentUtil.BASE_URL + "login.do", LoginBean.class, loginPost, null);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginBean == null || loginBean.getObj() == null) {
                            // The server checks the code: no token means it refused the code.
                            ToastUtil.showToast(loginBean == null ? "登录失败,请重新获取验证码" : "验证码输入有误,请重新输入");
                            return;
                        }
                        // Token, phone and flag are saved before the event is posted, so a
                        // subscriber reacting to LOGIN_SUCCESS can already read them.
                        SpUtil.putString(TelephoneActivity.this, ContentUtil.TOKEN_VALUE, loginBean.getObj().getAccess_token());
                        SpUtil.putString(TelephoneActivity.this, ContentUtil.PHONE_NUMBER, phone);
                        SpUtil.saveBoolean(TelephoneActivity.this, ContentUtil.LOGIN, true);
                        EventBus.getDefault().post(new MessageEvent("LOGIN_SUCCESS"));
                        uploadHBActionFlag("登录成功");
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating mHuoqu after the screen is gone.
        mCountDownTimer.cancel();
    }
}
