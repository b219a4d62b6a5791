/*
 * Shows a centred, full-width consent dialog on a transparent window, where the user can toggle
 * agreement, open the policy pages and confirm. The tongyi flag holds the current choice and
 * starts as agreed; the two toggle views swap visibility and restyle the confirm button to show
 * it. Confirming stores tongyi through UserUtils.setUserAgreeXy and closes the dialog, while the
 * close view closes it without storing anything. The document links open HBBaoWangyexyActivity
 * through toXiyi.
 */
package com.jalnevio.han2design.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.activity.HBBaoWangyexyActivity;
import com.jalnevio.han2design.utils.UserUtils;

public class XieyiDialog extends Dialog implements View.OnClickListener{

    TextView queren;
    TextView tongyi0;
    TextView tongyi1;

    /**
     * Current agreement choice; it is saved only when the confirm view is tapped.
     */
    boolean tongyi = true;
    Context context;

    public XieyiDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        Window window = this.getWindow();
        // The window background is fully transparent, so only the layout shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi_dialog);
        tongyi1 = (TextView)findViewById(R.id.xieyi_dialog_ty1);
        tongyi1.setOnClickListener(this);
        tongyi0 = (TextView)findViewById(R.id.xieyi_dialog_ty0);
        tongyi0.setOnClickListener(this);
        queren = (TextView)findViewById(R.id.xieyi_dialog_quren);
        queren.setOnClickListener(this);

        findViewById(R.id.xieyi_dialog_ys1).setOnClickListener(this);
        findViewById(R.id.xieyi_dialog_ys2).setOnClickListener(this);
        findViewById(R.id.xieyi_guaibi).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // ty1 and ty0 act as one toggle: tapping the visible one hides it, shows the other and
        // flips tongyi, so tapping ty1 sets tongyi to false and gives the confirm button the
        // button_type2 background.
        if (view.getId() == R.id.xieyi_dialog_ty1){
            tongyi = false;
            tongyi1.setVisibility(View.GONE);
            tongyi0.setVisibility(View.VISIBLE);
            queren.setBackgroundResource(R.drawable.button_type2);
        }else if (view.getId() == R.id.xieyi_dialog_ty0){
            queren.setBackgroundResource(R.drawable.button_type14);
            tongyi = true;
            tongyi0.setVisibility(View.GONE);
            tongyi1.setVisibility(View.VISIBLE);
        }else if (view.getId() == R.id.xieyi_dialog_ys1){
            // ys1 passes 2 for the privacy policy page; ys2 passes 1 for the user agreement.
            toXiyi(2);
        }else if (view.getId() == R.id.xieyi_dialog_ys2){
            toXiyi(1);
        }else if (view.getId() == R.id.xieyi_dialog_quren) {
            UserUtils.setUserAgreeXy(this.context,this.tongyi);
            this.dismiss();
        }else if (view.getId() == R.id.xieyi_guaibi) {
            this.dismiss();
        }

    }

    private void toXiyi(int flag){
        Intent intent = new Intent(context, HBBaoWangyexyActivity.class);
        // Only 2 selects the privacy policy; any other flag opens the user agreement. The title
        // and address travel as the title and webUrl extras.
        if (flag == 2){
            intent.putExtra("title","隐私政策");
            intent.putExtra("webUrl","http://www.policy.example/xbsjb/gzxieyi1");
        }else {
            intent.putExtra("title","用户协议");
            intent.putExtra("webUrl","http://www.policy.example/xbsjb/gzxieyi2");
        }
        context.startActivity(intent);
    }
}
