/*
 * Centered dialog whose close and ok buttons both dismiss it first. The ok button then calls
 * okButtonClickAction on the delegate. setListerDelegate must be called before the user can tap
 * ok, because the delegate is called without a null check.
 */
package com.jalnevio.han2design.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalnevio.han2design.R;

/**
 * 询价弹框（居中）：点"立即询价"关闭并回调 okButtonClickAction，由调用方打开报价网页；点"关闭"只关闭。
 */
public class ShouyeXunjiaXinDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Package-private and null until setListerDelegate runs.
     */
    ShouyeXunjiaXinDialog2Delegate delegate;

    public ShouyeXunjiaXinDialog2(@NonNull Context context) {
        super(context, R.style.locationUpStyle);
    }

    public void setListerDelegate(ShouyeXunjiaXinDialog2Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouye_xunjia_xin_dialog2);

        findViewById(R.id.shouye_xunjia_xin2_close).setOnClickListener(this);
        findViewById(R.id.shouye_xunjia_xin2_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.shouye_xunjia_xin2_ok) {
            delegate.okButtonClickAction();
        }
    }

    public interface ShouyeXunjiaXinDialog2Delegate {
        void okButtonClickAction();
    }
}
