/*
 * Shows a full-width dialog at the bottom of the screen that lets the user pick one of two pay
 * types and reports the pick through HomePay2DialogDelegate when the confirm view is tapped. The
 * constructor places the window, onCreate inflates the layout and wires the four clickable views,
 * and onClick keeps the two flag images and selectPayType in step. The views are looked up in
 * onCreate, so setMoneyText only works once the dialog has been created, for example after show().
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;

public class HomePay2Dialog extends Dialog implements View.OnClickListener {
    HomePay2DialogDelegate delegate;
    ImageView flag1Img, flag2Img;
    TextView moneyText;
    private Context context;
    /**
     * Current choice: 1 for the homepay2zfb row, 2 for the homepay2wx row. It is reset to 1 each
     * time onCreate runs.
     */
    public int selectPayType;

    public HomePay2Dialog(@NonNull Context context) {
        super(context, R.style.locationUpStyle);
        this.context = context;
        Window window = getWindow();
        // The translucent status and navigation flags exist only from KitKat on, so older versions
        // keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.homepay2dialog);

        this.findViewById(R.id.homepay2cha).setOnClickListener(this);
        this.findViewById(R.id.homepay2zfb).setOnClickListener(this);
        this.findViewById(R.id.homepay2wx).setOnClickListener(this);
        this.findViewById(R.id.homepay2ok).setOnClickListener(this);

        flag1Img = (ImageView) findViewById(R.id.homepay2img1);
        flag2Img = (ImageView) findViewById(R.id.homepay2img2);
        moneyText = (TextView) findViewById(R.id.homepay2text);


        // The flag images are not changed here, so what they show at start comes from the layout
        // alone.
        selectPayType = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepay2cha:
                dismiss();
                break;
            case R.id.homepay2zfb:
                flag1Img.setImageResource(R.mipmap.hb_od_true);
                flag2Img.setImageResource(R.mipmap.hb_od_false);
                selectPayType = 1;
                break;
            case R.id.homepay2wx:
                flag2Img.setImageResource(R.mipmap.hb_od_true);
                flag1Img.setImageResource(R.mipmap.hb_od_false);
                selectPayType = 2;
                break;
            // The dialog is dismissed before the delegate is told, and setDelegate has to have
            // been called before this tap.
            case R.id.homepay2ok:
                dismiss();
                delegate.selectPayType(selectPayType);
                break;
        }
    }

    public void setDelegate(HomePay2DialogDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the amount times 100 as plain digits, so 5 becomes "500". Values above 21474836
     * overflow int before they are shown.
     */
    public void setMoneyText(int money) {
        moneyText.setText("" + money * 100);
    }

    public void setMoneyText(String money) {
        moneyText.setText(money);
    }

    public interface HomePay2DialogDelegate {
        void selectPayType(int i);
    }
}
