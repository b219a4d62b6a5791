/*
 * Centered dialog with two buttons. The ok button only posts the "toHomeIndex5" MessageEvent on
 * the default EventBus and leaves the dialog open, so closing it falls to the event's handler. The
 * close button dismisses it directly.
 */
package com.jalnevio.han2design.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;

import de.greenrobot.event.EventBus;

/**
 * 服务流程弹框（居中）：列出服务的九步。点"查看服务流程"发 "toHomeIndex5"，
 * HBMainActivity 收到后关闭本弹框并切到服务流程页；点"关闭"只关闭。
 */
public class ShouyeLiuchengDialog extends Dialog implements View.OnClickListener {

    public ShouyeLiuchengDialog(@NonNull Context context) {
        super(context, R.style.locationUpStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouye_liucheng_dialog);

        findViewById(R.id.shouye_liucheng_close).setOnClickListener(this);
        findViewById(R.id.shouye_liucheng_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shouye_liucheng_ok) {
            EventBus.getDefault().post(new MessageEvent("toHomeIndex5"));
        } else {
            dismiss();
        }
    }
}
