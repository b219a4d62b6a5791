/*
 * Turns an image view into the entry point for a chat-service menu. At construction it builds a
 * bottom-sheet DialogView from dialog_chat_service, plus a words dialog and an appointment dialog.
 * showServiceDialog opens the menu, and one shared callback routes each tapped item by its view
 * id. The words and appointment routes then dismiss the menu through closeServiceDialog.
 */
package com.jalnevio.han2design.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.IBaseActivity;
import com.jalnevio.han2design.ui.activity.ObtainOfferActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.view.DialogAppointView;
import com.jalnevio.han2design.view.DialogWordsView;

/**
 * 已增加自己处理的控件     ImageView
 */
public class ChatServiceView extends ImageView {
    Context mContext;
    DialogView mDialog;
    DialogAppointView mAppointView;
    DialogView.Callback mCallback;
    DialogWordsView mWordsView;

    View.OnClickListener mListener;

    public ChatServiceView(Context context) {
        this(context,null);
    }

    public ChatServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();


    }

    private void init() {
        // One callback serves every clickable view with an id that DialogView wires up; ids not
        // listed in the switch fall through and do nothing, so a new menu row needs its own case
        // here.
        mCallback = new DialogView.Callback() {
            @Override
            public void callback(View view) {
                switch (view.getId()){
                    case R.id.ll_dialog_chat_service_online:
                        startOnline();
                        break;
                    case R.id.ll_dialog_chat_service_appoint:
                        startAppoint();
                        break;
                    case R.id.ll_dialog_chat_service_words:
                        startWords();
                        break;
                    case R.id.ll_dialog_chat_service_order:
                        startOrder();
                        break;
                    case R.id.iv_dialog_chat_service_close:
                        closeServiceDialog();
                        break;
                }
            }
        };
        // The dialog object exists from now on, but its layout is inflated only on the first show,
        // when DialogView.onCreate runs; newDialog() must come first because it resets the builder
        // to defaults.
        mDialog = new DialogView.Builder()
                .newDialog()
                .setContentView(R.layout.dialog_chat_service)
                .setCallback(mCallback)
                .build(mContext);
        mWordsView = new DialogWordsView(mContext);
        mAppointView = new DialogAppointView(mContext);
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Opens the words dialog first and then dismisses the menu; they are separate dialogs, so
     * dismissing the menu leaves the words dialog showing.
     */
    private void startWords(){
        mWordsView.show();
        closeServiceDialog();
    }
    private void startAppoint(){
        mAppointView.show();
        closeServiceDialog();
    }
    /**
     * An IBaseActivity context does the login check itself. Any other context falls back to the
     * stored token: a non-empty TOKEN_VALUE opens ObtainOfferActivity, and a null or empty one
     * opens TelephoneActivity. The menu stays open on this route.
     */
    private void startOrder(){
        if(mContext instanceof IBaseActivity){
            ((IBaseActivity)mContext).startActivityCheckLogin(ObtainOfferActivity.class);
        }else{
            if(!TextUtils.isEmpty(SpUtil.getString(mContext, ContentUtil.TOKEN_VALUE)))
                mContext.startActivity(new Intent(mContext, ObtainOfferActivity.class));
            else
                mContext.startActivity(new Intent(mContext, TelephoneActivity.class));
        }
    }
    private void startOnline(){
        if(mContext instanceof IBaseActivity){

        }else {
            if(!TextUtils.isEmpty(SpUtil.getString(mContext, ContentUtil.TOKEN_VALUE)))  ;
            else
                mContext.startActivity(new Intent(mContext, TelephoneActivity.class));
        }
    }



    /**
     * Dismisses only while the menu is showing, so calling it while the menu is hidden does
     * nothing.
     */
    public void closeServiceDialog(){
        if(mDialog != null){
            if(mDialog.isShowing())
                mDialog.dismiss();
        }
    }

    public void showServiceDialog(){
        mDialog.show();
    }
}
