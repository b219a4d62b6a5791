/*
 * Shows a dialog docked to the right edge and centred vertically; each of its six options closes
 * it and broadcasts a sticky MessageEvent through the default EventBus. There is no delegate:
 * receivers subscribe to MessageEvent and tell the options apart by the string passed to its
 * constructor. The constructor sets translucent bars on API 19 and up and places the window, and
 * onCreate binds the option views.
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

public class ShouyeYouDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public ShouyeYouDialog(@NonNull Context context) {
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
        // Right edge, vertically centred, with a content-sized width, so the dialog sits as a side
        // panel rather than spanning the screen.
        wlp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;


        window.setAttributes(wlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouye_you_dialog);

        findViewById(R.id.hb_shouye_you_baojia).setOnClickListener(this);
        findViewById(R.id.hb_shouye_you_fangan).setOnClickListener(this);
        findViewById(R.id.hb_shouye_you_celiang).setOnClickListener(this);
        findViewById(R.id.hb_shouye_you_huidian).setOnClickListener(this);
        findViewById(R.id.hb_shouye_you_zaixian).setOnClickListener(this);
        findViewById(R.id.hb_shouye_you_dianhua).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first, so subscribers that react to the event find this dialog already
        // closing.
        this.dismiss();
        switch (v.getId()) {
            case R.id.hb_shouye_you_baojia:
                // postSticky keeps the latest MessageEvent in EventBus, so a subscriber that
                // registers after this tap still receives it; a later tap on another option
                // replaces it, since one sticky event is kept per class. Subscribers must match
                // these strings exactly.
                EventBus.getDefault().postSticky(new MessageEvent("HBShouyeYouBaojia"));
                break;
            case R.id.hb_shouye_you_fangan:
                EventBus.getDefault().postSticky(new MessageEvent("HBShouyeYouFangan"));
                break;
            case R.id.hb_shouye_you_celiang:
                EventBus.getDefault().postSticky(new MessageEvent("HBShouyeYouCeliang"));
                break;
            case R.id.hb_shouye_you_huidian:
                EventBus.getDefault().postSticky(new MessageEvent("HBShouyeYouHuidian"));
                break;
            case R.id.hb_shouye_you_zaixian:
                EventBus.getDefault().postSticky(new MessageEvent("HBShouyeYouZaixian"));
                break;
            case R.id.hb_shouye_you_dianhua:
                EventBus.getDefault().postSticky(new MessageEvent("HBShouyeYouDianhua"));
                break;
        }
    }
}
