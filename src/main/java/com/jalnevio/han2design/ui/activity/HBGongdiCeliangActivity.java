/*
 * Walks the user through four panels, view_3 to view_6, collecting an address, a phone number, a
 * name and a gender, then submits them as one form. Only one panel is visible at a time: each
 * forward handler shows the next panel and hides its own, each back handler does the reverse, and
 * view3Fanhui leaves through the inherited popAction. One TextWatcher on the three text fields
 * recomputes canNext3, canNext4 and canNext5 together with the matching button styles. canNext6 is
 * set only by choosing a gender. The final handler sends the form from a new thread and reports
 * the outcome with inherited helpers.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HBGongdiCeliangActivity extends BaseActivity implements TextWatcher {

    LinearLayout view_3;
    RelativeLayout nextButton3;
    TextView nextButton3Text;
    EditText dizhi;
    boolean canNext3 = false;

    LinearLayout view_4;
    RelativeLayout nextButton4;
    TextView nextButton4Text;
    EditText shoujihao;
    boolean canNext4 = false;

    LinearLayout view_5;
    RelativeLayout nextButton5;
    TextView nextButton5Text;
    EditText xingshi;
    boolean canNext5 = false;

    LinearLayout view_6;
    RelativeLayout nextButton6;
    TextView nextButton6Text;
    EditText xingshi_view5;
    boolean canNext6 = false;

    LinearLayout xingbie_view;
    LinearLayout xingbie_nannv;
    ImageView xingbieImag;

    /**
     * This is null until sexActionClick runs and holds "男" or "女" afterwards; it is sent as
     * xq_xingbie.
     */
    String xq_xingbie; //提交的性别

    int color_red;
    int color_gray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_gongdiceliang_activity);

        //获取资源颜色
        color_red = this.getResources().getColor(R.color.color_E85B53);
        color_gray = this.getResources().getColor(R.color.color_abaaaa);

        view_3 = (LinearLayout) findViewById(R.id.hb_gongdi_celiang_view3);
        nextButton3 = (RelativeLayout) findViewById(R.id.hb_gongdi_celiang_view3_button);
        nextButton3Text = (TextView) findViewById(R.id.hb_gongdi_celiang_view3_button_text);
        dizhi = (EditText) findViewById(R.id.hb_gongdi_celiang_view3_dizhi);

        view_4 = (LinearLayout) findViewById(R.id.hb_gongdi_celiang_view4);
        nextButton4 = (RelativeLayout) findViewById(R.id.hb_gongdi_celiang_view4_button);
        nextButton4Text = (TextView) findViewById(R.id.hb_gongdi_celiang_view4_button_text);
        shoujihao = (EditText) findViewById(R.id.hb_gongdi_celiang_shoujihao);
        // The field is prefilled with the stored phone number. The watcher is not attached yet, so
        // this does not run onTextChanged.
        shoujihao.setText(SpUtil.getString(this, ContentUtil.PHONE_NUMBER));

        view_5 = (LinearLayout) findViewById(R.id.hb_gongdi_celiang_view5);
        nextButton5 = (RelativeLayout) findViewById(R.id.hb_gongdi_celiang_view5_button);
        nextButton5Text = (TextView) findViewById(R.id.hb_gongdi_celiang_view5_button_text);
        xingshi = (EditText) findViewById(R.id.hb_gongdi_celiang_view5_xingshi);

        view_6 = (LinearLayout) findViewById(R.id.hb_gongdi_celiang_view6);
        nextButton6 = (RelativeLayout) findViewById(R.id.hb_gongdi_celiang_view6_button);
        nextButton6Text = (TextView) findViewById(R.id.hb_gongdi_celiang_view6_button_text);
        xingshi_view5 = (EditText) findViewById(R.id.hb_gongdi_celiang_view7_edittext);

        xingbie_view = (LinearLayout) findViewById(R.id.hb_gongdi_celiang_view4_xingbie_img_main);
        xingbie_nannv = (LinearLayout) findViewById(R.id.hb_gongdi_celiang_view4_xingbie_img_nannv);
        xingbieImag = (ImageView) findViewById(R.id.hb_gongdi_celiang_view4_xingbie_img);

        // From here on, any edit in these three fields recomputes canNext3 to canNext5. The
        // prefilled phone counts toward canNext4 only at the next edit in any of them.
        shoujihao.addTextChangedListener(this);
        dizhi.addTextChangedListener(this);
        xingshi.addTextChangedListener(this);
        uploadHBActionFlag("测量列表");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including a return from another activity, with the address
        // field as its target.
        showSoftInputFromWindow(this,dizhi);//默认弹出软键盘
    }

    //点击重新输入
    public void chongxinShuru(View view) {
        // Clearing the text fires onTextChanged, which sets canNext4 false and grays the panel-4
        // button.
        shoujihao.setText("");
    }

    //第6步,点击下一步
    public void view6Xiayibu(View view) {
        // Only sexActionClick sets canNext6, and it also sets xq_xingbie, so the form below never
        // gets a null gender.
        if(!canNext6) {
            return;
        }
        hideKeybord();
        // The call uses OkHttp's blocking execute, so it runs on a new thread rather than the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    // xq_leixing is fixed at "3". xq_yonghu is the number stored through SpUtil,
                    // while xq_dianhua is the possibly edited phone field, and the text fields are
                    // sent untrimmed.
                    FormBody body = new FormBody.Builder()
                            .add("xq_leixing", "3")
                            .add("xq_yonghu", SpUtil.getString(HBGongdiCeliangActivity.this, ContentUtil.PHONE_NUMBER))
                            .add("xq_xxdizhi", dizhi.getText().toString())
                            .add("xq_dianhua",shoujihao.getText().toString())
                            .add("xq_chenhu",xingshi.getText().toString())
                            .add("xq_xingbie", xq_xingbie)
                            .build();
                    Request request = new Request.Builder()
                            .url("https://www.company.example/api/scxq")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    JSONObject json = new JSONObject(response.body().string());
                    // The activity leaves through popAction only when the inherited
                    // checkJsonStatus200 accepts the reply; otherwise the user stays on panel 6.
                    if (checkJsonStatus200(json)) {
                        toastNewThread("提交测量成功");
                        popAction(null);
                    }else{
                        toastNewThread("提交失败");
                    }
                } catch (Exception e) {
                    // Any exception, whether from the network, a null body or unparsable JSON,
                    // ends in the same failure toast.
                    toastNewThread("提交失败");
                }
            }
        }).start();
    }

    //第6步，选择男女后隐藏男女选择框
    public void sexActionClick(View view) {
        // The clicked view must carry a tag: "1" selects the first branch and any other string
        // selects the second.
        String tag = (String) view.getTag(); // 1男 2女
        xingbie_view.setVisibility(View.VISIBLE);
        xingbie_nannv.setVisibility(View.GONE);
        if(tag.equals("1")) {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        } else {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        }
        // This uses the same enabled styling as the other buttons. Once enabled it is never
        // disabled again, since only this handler touches canNext6.
        nextButton6.setBackgroundResource(R.drawable.radius_11e85b53_65);
        nextButton6Text.setTextColor(this.getResources().getColor(R.color.color_E85B53));
        canNext6 = true;
    }

    //第6步，切换性别
    public void setChangeAction(View view) {
        // Call this only after sexActionClick, because before that xq_xingbie is null.
        if(xq_xingbie.equals("男")) {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        } else {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        }
    }

    //第6步,点击返回 ,返回 第5步
    public void view6Fanhui(View view) {
        // Back handlers keep the entered text and flags, so moving forward again needs no
        // re-entry.
        view_5.setVisibility(View.VISIBLE);
        view_6.setVisibility(View.GONE);
    }

    //第5步,点击下一步,跳到第六步
    public void view5Xiayibu(View view) {
        if(!canNext5) {
            return;
        }
        view_6.setVisibility(View.VISIBLE);
        view_5.setVisibility(View.GONE);
        // Copies the trimmed name into panel 6, so "  abc " shows as "abc". The xingshi field
        // itself keeps its spaces and is what gets submitted.
        xingshi_view5.setText(xingshi.getText().toString().trim());
    }

    //第5步,点击返回 ,返回 第4步
    public void view5Fanhui(View view) {
        view_4.setVisibility(View.VISIBLE);
        view_5.setVisibility(View.GONE);
    }

    //第4步,点击下一步
    public void view4Xiayibu(View view) {
        if(!canNext4) {
            return;
        }
        view_5.setVisibility(View.VISIBLE);
        view_4.setVisibility(View.GONE);
    }

    //第4步，点击返回按钮,回到第三步
    public void view4Fanhui(View view) {
        view_3.setVisibility(View.VISIBLE);
        view_4.setVisibility(View.GONE);
    }

    //第3步,点击下一步
    public void view3Xiayibu(View view) {
        if(!canNext3) {
            return;
        }
        view_4.setVisibility(View.VISIBLE);
        view_3.setVisibility(View.GONE);
    }

    //第3步,点击返回按钮
    public void view3Fanhui(View view) {
        popAction(view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each branch trims first, so text made only of spaces keeps its step disabled. For
        // example, the address "  " gives length 0, canNext3 false and gray styling.
        if(dizhi.getText().toString().trim().length()>0) {
            canNext3 = true;
            nextButton3.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton3Text.setTextColor(color_red);
        } else {
            canNext3 = false;
            nextButton3.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton3Text.setTextColor(color_gray);
        }
        if(shoujihao.getText().toString().trim().length()>0) {
            canNext4 = true;
            nextButton4.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton4Text.setTextColor(color_red);
        } else {
            canNext4 = false;
            nextButton4.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton4Text.setTextColor(color_gray);
        }
        // This follows the same rule as the two checks above, written with the branches swapped.
        if(xingshi.getText().toString().trim().length()==0) {
            canNext5 = false;
            nextButton5.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton5Text.setTextColor(color_gray);
        } else {
            canNext5 = true;
            nextButton5.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton5Text.setTextColor(color_red);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
