/*
 * Shows a dialog centred horizontally on a transparent window background. It holds two text inputs
 * and two clickable areas, and forwards taps on those areas to a LoginDialogInterface. The
 * constructor sets up the window, and onCreate inflates hb_loginlayout and fills the public view
 * fields. Callers can read or update those fields only after the dialog has been created.
 * setDelegate has to be called before either area is tapped.
 */
package com.jalnevio.han2design.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;

/**
 * 登录弹出框
 */

public class LoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Public so the delegate's owner can read the entered text; null until onCreate runs.
     */
    public EditText shoujihao, yanzhengma;
    public RelativeLayout denglu, huoqu;
    /**
     * Text inside the huoqu area, exposed so the caller can change it.
     */
    public TextView yzmtext;
    LoginDialogInterface delegate;
    private Context context;

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.locationUpStyle);
        this.context = context;
        Window window = getWindow();
        // The transparent background leaves only the layout's own drawing visible around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // A wrap-content width lets the layout set the dialog's size.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.hb_loginlayout);

        shoujihao = (EditText) findViewById(R.id.hb_dialog_shouji);
        yanzhengma = (EditText) findViewById(R.id.hb_dialog_yanzhengma);

        denglu = (RelativeLayout) findViewById(R.id.hb_dialog_delu);
        denglu.setOnClickListener(this);
        huoqu = (RelativeLayout) findViewById(R.id.hb_dialog_huoqu);
        huoqu.setOnClickListener(this);
        yzmtext = (TextView) findViewById(R.id.hb_dialog_huoqu_text);

    }

    @Override
    public void onClick(View v) {
        // Clicks come only from the two areas registered in onCreate; the input fields have no
        // listener here.
        if (v.getId() == R.id.hb_dialog_delu) {
            delegate.lgdDengluClick();
        } else if (v.getId() == R.id.hb_dialog_huoqu) {
            delegate.lgdYanzhengmaClick();
        }
    }

    public void setDelegate(LoginDialogInterface delegate) {
        this.delegate = delegate;
    }

    /**
     * lgdYanzhengmaClick fires for the huoqu area and lgdDengluClick for the denglu area.
     */
    public interface LoginDialogInterface {

        void lgdYanzhengmaClick();

        void lgdDengluClick();
    }


}
