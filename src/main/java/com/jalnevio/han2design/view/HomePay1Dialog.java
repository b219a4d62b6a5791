/*
 * Bottom sheet for the first payment step. The constructor shapes the window before onCreate
 * inflates the layout and binds the close and confirm buttons. Either click dismisses the dialog,
 * and only confirm continues the flow by posting a MessageEvent on the default EventBus.
 */
package com.jalnevio.han2design.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;

import de.greenrobot.event.EventBus;

/**
 * 咨询付费第一步（底部全宽）：说明付费咨询，点"去支付"关闭并发 "homepay1okAction"，
 * HBMainActivity 收到后弹出 HomePay2Dialog 选择支付方式。
 */
public class HomePay1Dialog extends Dialog implements View.OnClickListener {

    public HomePay1Dialog(@NonNull Context context) {
        super(context, R.style.locationUpStyle);
        // Window setup happens in the constructor, so it is in place before onCreate sets the
        // content.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Clearing the decor view's padding together with MATCH_PARENT width lets the content span
        // the full screen width at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepay1dialog);

        findViewById(R.id.homepay1cha).setOnClickListener(this);
        findViewById(R.id.homepay1ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.homepay1ok) {
            // The receiver matches on this exact string, so changing it here alone breaks the
            // hand-off to the second step.
            EventBus.getDefault().post(new MessageEvent("homepay1okAction"));
        }
    }
}
