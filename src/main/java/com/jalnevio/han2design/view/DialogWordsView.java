/*
 * Builds a dialog from the dialog_words_layout layout once, in the constructor, and shows it when
 * asked. Its one callback receives clicks from the dialog and routes them by view id. The context
 * passed in both builds the dialog and, when it is an IBaseActivity, shows the toast for the send
 * view.
 */
package com.jalnevio.han2design.view;

import android.content.Context;
import android.view.View;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.IBaseActivity;
import com.jalnevio.han2design.widget.DialogView;

public class DialogWordsView {
    Context mContext;
    DialogView mDialog;

    public DialogWordsView(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mDialog = new DialogView.Builder().newDialog()
                .setContentView(R.layout.dialog_words_layout)
                .setCallback(new DialogView.Callback() {
                    @Override
                    public void callback(View v) {
                        // Only the close and send ids are handled; any other view passed to the
                        // callback does nothing.
                        int id = v.getId();
                        switch (id) {
                            case R.id.iv_dialog_words_close:
                                // The isShowing check makes a repeated close tap harmless.
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                break;
                            case R.id.tv_dialog_words_send:
                                // With a context that is not an IBaseActivity, tapping send has no
                                // effect.
                                if (mContext instanceof IBaseActivity) {
                                    ((IBaseActivity) mContext).showToast("发布");
                                }
                                break;
                        }
                    }
                })
                .build(mContext);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
