/*
 * Shows a dialog at the bottom of the screen, only as wide as its content, with four actions; a
 * tap closes it and reports the chosen action as a flag to a ShouyeXunjiaDialogDelegate. The
 * constructor sets translucent system bars on API 19 and up and places the window. onCreate binds
 * the four views to onClick. The delegate must be set through setDelagete before any tap, because
 * onClick calls it without a check.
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

public class ShouyeXunjiaDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public void setDelagete(ShouyeXunjiaDialogDelegate delagete){
        this.delegate = delagete;
    }

    public ShouyeXunjiaDialog(@NonNull Context context) {
        super(context, R.style.locationUpStyle);
        this.context = context;
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // WRAP_CONTENT keeps the window as wide as its layout, centred horizontally at the bottom
        // of the screen.
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;


        window.setAttributes(wlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouye_xunjia_dialog);

        findViewById(R.id.shouye_xunjia_zhuangxiu).setOnClickListener(this);
        findViewById(R.id.shouye_xunjia_sheji).setOnClickListener(this);
        findViewById(R.id.shouye_xunjia_dianhua).setOnClickListener(this);
        findViewById(R.id.shouye_xunjia_weixin).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the flag is sent; the mapping is sheji 1, zhuangxiu 2,
        // dianhua 3, weixin 4, which does not follow the binding order in onCreate.
        this.dismiss();
        if (v.getId() == R.id.shouye_xunjia_sheji){
            delegate.shouyeXunjiaClickAction(1);
        }else if (v.getId() == R.id.shouye_xunjia_zhuangxiu){
            delegate.shouyeXunjiaClickAction(2);
        }else if (v.getId() == R.id.shouye_xunjia_dianhua){
            delegate.shouyeXunjiaClickAction(3);
        }else if (v.getId() == R.id.shouye_xunjia_weixin){
            delegate.shouyeXunjiaClickAction(4);
        }
    }

    ShouyeXunjiaDialogDelegate delegate;
    public interface ShouyeXunjiaDialogDelegate{
        void shouyeXunjiaClickAction(int flag);
    }
}
