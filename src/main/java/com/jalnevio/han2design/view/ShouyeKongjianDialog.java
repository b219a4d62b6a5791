/*
 * Shows a full-width dialog pinned to the top of the screen that offers a grid of choices and
 * reports the pick to a DelegateShouyeKongjian as an integer tag. The constructor makes the status
 * and navigation bars translucent on API 19 and up, and sets where the window sits. onCreate
 * inflates the layout and routes each listed view to onClick. onClick always dismisses first, then
 * maps the tapped view id to a tag, and several ids share one tag. The delegate must be set
 * through setDelegateShouyeKongjian before the user can tap, because onClick calls it without a
 * null check.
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

public class ShouyeKongjianDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public ShouyeKongjianDialog(@NonNull Context context) {
        super(context, R.style.locationUpStyle);
        this.context = context;
        Window window = this.getWindow();
        // The FLAG_TRANSLUCENT flags exist from KITKAT on, so older releases keep opaque system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        View decorView = window.getDecorView();
        // Zero decor padding together with MATCH_PARENT width lets the content span the full
        // screen width at the top.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;


        window.setAttributes(wlp);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_shouye_kongjian_dialog);

        // The close view has no case in onClick, so tapping it only dismisses the dialog.
        findViewById(R.id.hb_shouye_kongjian_dialog_cha).setOnClickListener(this);

        // Each view registered here needs a case in onClick to send a tag; a view added without
        // one only closes the dialog.
        findViewById(R.id.hb_shouye_kongjian_dialog_bt1).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bt2).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_bt3).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_bt33).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bt4).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bt5).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_bt6).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_bt66).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bt7).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_bt8).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bt9).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bt99).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bta).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_btb).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_btc).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_btcc1).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_btcc2).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_btd).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_bte).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_btf).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_btff).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_btg).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bth1).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_bth2).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_bti).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_btii).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_btj).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_btk).setOnClickListener(this);
        findViewById(R.id.hb_shouye_kongjian_dialog_btl).setOnClickListener(this);

        findViewById(R.id.hb_shouye_kongjian_dialog_btll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatch means the delegate runs while this dialog is already closing,
        // so it can open another dialog or screen.
        this.dismiss();
        switch (v.getId()) {
            case R.id.hb_shouye_kongjian_dialog_bt1:
                this.delegateShouyeKongjian.kongjianTypeSelect(3);
                break;
            // Views grouped under one case share a tag: bt2, bt3 and bt33 all send 2.
            case R.id.hb_shouye_kongjian_dialog_bt2:
            case R.id.hb_shouye_kongjian_dialog_bt3:
            case R.id.hb_shouye_kongjian_dialog_bt33:
                this.delegateShouyeKongjian.kongjianTypeSelect(2);
                break;
            case R.id.hb_shouye_kongjian_dialog_bt4:
                this.delegateShouyeKongjian.kongjianTypeSelect(5);
                break;
            case R.id.hb_shouye_kongjian_dialog_bt5:
            case R.id.hb_shouye_kongjian_dialog_bt6:
            case R.id.hb_shouye_kongjian_dialog_bt66:
                this.delegateShouyeKongjian.kongjianTypeSelect(4);
                break;
            // bt7 and bt8 send 6, and bt99 below also sends 6, so three views map to that tag.
            case R.id.hb_shouye_kongjian_dialog_bt7:
            case R.id.hb_shouye_kongjian_dialog_bt8:
                this.delegateShouyeKongjian.kongjianTypeSelect(6);
                break;
            case R.id.hb_shouye_kongjian_dialog_bt9:
                this.delegateShouyeKongjian.kongjianTypeSelect(7);
                break;
            case R.id.hb_shouye_kongjian_dialog_bt99:
                this.delegateShouyeKongjian.kongjianTypeSelect(6);
                break;
            case R.id.hb_shouye_kongjian_dialog_bta:
                this.delegateShouyeKongjian.kongjianTypeSelect(8);
                break;
            // btb and btc both send 14.
            case R.id.hb_shouye_kongjian_dialog_btb:
            case R.id.hb_shouye_kongjian_dialog_btc:
                this.delegateShouyeKongjian.kongjianTypeSelect(14);
                break;
            // Four views send 9, the largest group; tapping btff dismisses the dialog and then
            // calls kongjianTypeSelect(9).
            case R.id.hb_shouye_kongjian_dialog_btd:
            case R.id.hb_shouye_kongjian_dialog_bte:
            case R.id.hb_shouye_kongjian_dialog_btf:
            case R.id.hb_shouye_kongjian_dialog_btff:
                this.delegateShouyeKongjian.kongjianTypeSelect(9);
                break;
            case R.id.hb_shouye_kongjian_dialog_btg:
                this.delegateShouyeKongjian.kongjianTypeSelect(16);
                break;
            case R.id.hb_shouye_kongjian_dialog_bth1:
                this.delegateShouyeKongjian.kongjianTypeSelect(10);
                break;
            case R.id.hb_shouye_kongjian_dialog_bth2:
                this.delegateShouyeKongjian.kongjianTypeSelect(11);
                break;
            case R.id.hb_shouye_kongjian_dialog_bti:
                this.delegateShouyeKongjian.kongjianTypeSelect(12);
                break;
            case R.id.hb_shouye_kongjian_dialog_btii:
                this.delegateShouyeKongjian.kongjianTypeSelect(17);
                break;
            // Across all cases the tags run from 1 to 18, and each of those values is sent by at
            // least one view.
            case R.id.hb_shouye_kongjian_dialog_btj:
            case R.id.hb_shouye_kongjian_dialog_btk:
            case R.id.hb_shouye_kongjian_dialog_btl:
                this.delegateShouyeKongjian.kongjianTypeSelect(1);
                break;
            case R.id.hb_shouye_kongjian_dialog_btcc1:
                this.delegateShouyeKongjian.kongjianTypeSelect(13);
                break;
            case R.id.hb_shouye_kongjian_dialog_btcc2:
                this.delegateShouyeKongjian.kongjianTypeSelect(15);
                break;
            case R.id.hb_shouye_kongjian_dialog_btll:
                this.delegateShouyeKongjian.kongjianTypeSelect(18);
                break;
        }
    }

    /**
     * Receives the chosen tag; these int values are the only link between the views and the
     * receiver, so both sides must change together.
     */
    public interface DelegateShouyeKongjian {
        void kongjianTypeSelect(int tag);
    }

    /**
     * Null until set; each tap on a view that has a case dereferences it.
     */
    private DelegateShouyeKongjian delegateShouyeKongjian;

    public void setDelegateShouyeKongjian(DelegateShouyeKongjian delegateShouyeKongjian) {
        this.delegateShouyeKongjian = delegateShouyeKongjian;
    }
}
