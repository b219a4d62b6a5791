/*
 * Builds one DialogView in the constructor and reuses it for every show call.
 */
package com.jalnevio.han2design.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.activity.CallBackActivity;
import com.jalnevio.han2design.widget.DialogView;

/**
 * 预约回电的底部弹框：点"立即预约"关闭并打开预约回电表单（CallBackActivity）。
 */
public class DialogAppointView {
    /**
     * Kept so the click callback can start the activity later.
     */
    Context mContext;
    DialogView mDialog;

    public DialogAppointView(Context context) {
        this.mContext = context;
        mDialog = new DialogView.Builder().newDialog()
                .setContentView(R.layout.dialog_appoint_layout)
                .setCallback(new DialogView.Callback() {
                    @Override
                    public void callback(View v) {
                        // Any click the dialog reports here closes it. Only the confirm button
                        // also starts CallBackActivity, using the context passed in.
                        mDialog.dismiss();
                        if (v.getId() == R.id.tv_dialog_appoint_ok) {
                            mContext.startActivity(new Intent(mContext, CallBackActivity.class));
                        }
                    }
                })
                .build(context);
    }

    public void show() {
        mDialog.show();
    }
}
