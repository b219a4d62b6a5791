/*
 * Closes on its close icon or the ll_trans layout, and opens TelephoneActivity from the phone
 * button. It also closes when a LOGIN_SUCCESS message arrives on the EventBus, which it joins in
 * onCreate and leaves in onDestroy.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * @类的介绍: 登陆界面
 */

public class LoginActivity extends BaseActivity {
    @Bind(R.id.login_delete)
    ImageView mLoginDelete;
    @Bind(R.id.rl_login)
    RelativeLayout mRlLogin;
    @Bind(R.id.login_wechat)
    TextView mLoginWechat;
    @Bind(R.id.login_telephone)
    TextView mLoginTelephone;
    @Bind(R.id.ll_trans)
    LinearLayout mLlTrans;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so messages reach this screen for its
        // whole life.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Any message other than LOGIN_SUCCESS is ignored.
        if (event.message.equals("LOGIN_SUCCESS")) {
            finish();
        }
    }

    @OnClick({R.id.login_delete, R.id.login_wechat, R.id.login_telephone, R.id.ll_trans})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_delete:
            case R.id.ll_trans:
                finish();
                break;
            case R.id.login_wechat:

                break;
            case R.id.login_telephone:
                // Opens TelephoneActivity on top; this screen stays until a LOGIN_SUCCESS message
                // or a close tap.
                startActivity(new Intent(LoginActivity.this, TelephoneActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Unregistering keeps the bus from holding a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
