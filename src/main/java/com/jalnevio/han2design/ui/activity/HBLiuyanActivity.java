/*
 * Runs a four-step input form in one layout by switching which panel is visible. The order is the
 * neirong panel (view1), the xingshi panel (view5), the choice panel (view6) and the shoujihao
 * panel (view4). Each forward handler returns early unless its canNext flag is set. One
 * TextWatcher, shared by all three EditTexts, recomputes the three text flags together, and
 * sexActionClick sets the choice flag. The last step posts every field as a form on a new thread
 * and closes the screen through popAction when checkJsonStatus200 accepts the JSON reply.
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
import com.jalnevio.han2design.utils.ToastUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HBLiuyanActivity extends BaseActivity implements TextWatcher{

    LinearLayout view1,view4,view5,view6,xingbie_view,xingbie_nannv;//主界面，最后一个界面,姓氏界面
    RelativeLayout button1,button4, button5, button6 ;
    TextView button1Text,button4Text,button5Text, button6Text;
    EditText neirong,shoujihao,xingshi;
    ImageView xingbieImag;
    /**
     * Holds one of two literal values set by sexActionClick and flipped by setChangeAction; it is
     * null until a choice is made and is sent as is in the form.
     */
    String xq_xingbie;

    /**
     * Gate flags for the next buttons; all start false, so no step can be passed before its input
     * exists.
     */
    boolean canNext1 = false ;
    boolean canNext4 = false ;
    boolean canNext5 = false ;
    boolean canNext6 = false ;

    /**
     * Resolved once here and reused on every keystroke to colour the next-button labels.
     */
    int color_red , color_gray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_liuyan_activity);

        color_red = getResources().getColor(R.color.color_E85B53);
        color_gray = getResources().getColor(R.color.color_abaaaa);

        view1 = (LinearLayout)findViewById(R.id.hb_liuyan_view1);
        neirong = (EditText)findViewById(R.id.hb_liuyan_view1_edittext);
        neirong.addTextChangedListener(this);

        button1 = (RelativeLayout)findViewById(R.id.hb_liuyan_view1_next_button);
        button1Text = (TextView)findViewById(R.id.hb_liuyan_view1_next_button_text);

        view4 = (LinearLayout)findViewById(R.id.hb_liuyan_view4);
        shoujihao = (EditText) findViewById(R.id.hb_liuyan_shoujihao);
        shoujihao.addTextChangedListener(this);

        button4 = (RelativeLayout) findViewById(R.id.hb_liuyan_view4_button);
        button4Text = (TextView) findViewById(R.id.hb_liuyan_view4_button_text);

        view5 = (LinearLayout)findViewById(R.id.hb_liuyan_view5);
        xingshi = (EditText)findViewById(R.id.hb_liuyan_view5_xingshi);
        xingshi.addTextChangedListener(this);

        button5 = (RelativeLayout)findViewById(R.id.hb_liuyan_view5_button);
        button5Text = (TextView)findViewById(R.id.hb_liuyan_view5_button_text);

        view6 = (LinearLayout)findViewById(R.id.hb_liuyan_view6);
        button6 = (RelativeLayout)findViewById(R.id.hb_liuyan_view6_button);
        button6Text = (TextView)findViewById(R.id.hb_liuyan_view6_button_text);

        xingbie_view = (LinearLayout)findViewById(R.id.hb_liuyan_view4_xingbie_img_main);
        xingbie_nannv = (LinearLayout)findViewById(R.id.hb_liuyan_view4_xingbie_img_nannv);
        xingbieImag = (ImageView)findViewById(R.id.hb_liuyan_view4_xingbie_img);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each start and always targets the first field, neirong.
        showSoftInputFromWindow(HBLiuyanActivity.this,neirong);

    }

    /**
     * Moves forward from view1 to view5 only when neirong holds non-blank text.
     */
    public void view1Xiayibu(View v){
        if(!canNext1)return;

        view1.setVisibility(View.GONE);
        view5.setVisibility(View.VISIBLE);

        showSoftInputFromWindow(HBLiuyanActivity.this,xingshi);
    }

    public void view5Fanhui(View v){
        view5.setVisibility(View.GONE);
        view1.setVisibility(View.VISIBLE);

        showSoftInputFromWindow(HBLiuyanActivity.this,neirong);

    }

    public void view5Xiayibu(View v){
        if(!canNext5)return;

        // Copies the trimmed xingshi text into an EditText on the next panel; the view is looked
        // up on each call rather than kept in a field.
        EditText neirong2 = (EditText)findViewById(R.id.hb_liuyan_view7_edittext);
        neirong2.setText(xingshi.getText().toString().trim());

        view5.setVisibility(View.GONE);
        view6.setVisibility(View.VISIBLE);

    }

    public void view6Fanhui(View v){
        view5.setVisibility(View.VISIBLE);
        view6.setVisibility(View.GONE);

    }

    /**
     * Moves forward to the shoujihao panel only after sexActionClick has set canNext6.
     */
    public void view6Xiayibu(View v){
        if(!canNext6)return;

        view6.setVisibility(View.GONE);
        view4.setVisibility(View.VISIBLE);

        showSoftInputFromWindow(HBLiuyanActivity.this,shoujihao);

    }

    public void view4Fanhui(View v){
        view6.setVisibility(View.VISIBLE);
        view4.setVisibility(View.GONE);
    }

    /**
     * Returns early on blank shoujihao; otherwise it makes a blocking OkHttp call on a new thread
     * so the request stays off the main thread.
     */
    public void view4Xiayibu(View v){
        if(!canNext4)return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();

                    // Field values are read when the thread runs. xq_leixing is always "5", and
                    // xq_yonghu is the value SpUtil holds under ContentUtil.PHONE_NUMBER.
                    FormBody body = new FormBody.Builder()
                            .add("xq_leixing", "5")
                            .add("xq_yonghu", SpUtil.getString(HBLiuyanActivity.this, ContentUtil.PHONE_NUMBER))
                            .add("xq_liuyan", neirong.getText().toString())
                            .add("xq_dianhua", shoujihao.getText().toString())
                            .add("xq_chenhu", xingshi.getText().toString())
                            .add("xq_xingbie", xq_xingbie)
                            .build();
                    Request request = new Request.Builder()
                            .url("https://www.decor-app.example/api/scxq")
                            .post(body)
                            .build();

                    Response response = client.newCall(request).execute();

                    // The whole body is read as a string and parsed as a JSON object; a non-JSON
                    // body throws and ends in the catch below.
                    JSONObject obj = new JSONObject(response.body().string());
                    if (checkJsonStatus200(obj)) {


                        popAction(null);

                    } else {
                        ToastUtil.showToast("提交失败");
                    }

                } catch (Exception e) {
                    // Any exception in the call, the read or the parsing gives the same failure
                    // message as a rejected status.
                    ToastUtil.showToast("提交失败");
                }
            }
        }).start();

    }

    /**
     * Clearing the field fires the TextWatcher, which sets canNext4 to false and greys the submit
     * button.
     */
    public void chongxinShuru(View v){
        shoujihao.setText("");
    }

    /**
     * The tapped view's tag picks the value: "1" selects the first option and image, and any other
     * tag selects the second. The tag must be a non-null String. The option row is hidden and the
     * chosen image shown, then the view6 next button is coloured as enabled.
     */
    public void sexActionClick(View v){
        String tag = (String)v.getTag();

        xingbie_view.setVisibility(View.VISIBLE);

        xingbie_nannv.setVisibility(View.GONE);

        if(tag.equals("1")) {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        }else{
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        }

        button6.setBackgroundResource(R.drawable.radius_11e85b53_65);
        button6Text.setTextColor(getResources().getColor(R.color.color_E85B53));

        canNext6 = true ;

    }

    /**
     * Toggles between the two values and images. sexActionClick must run first, because xq_xingbie
     * is null before that and equals would throw.
     */
    public void setChangeAction(View v){

        if(xq_xingbie.equals("男")){
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        }else{
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Ignores which field changed and re-evaluates all three from their current text, so one
     * listener can serve neirong, xingshi and shoujihao.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Trimming makes whitespace-only text count as empty: "  " trims to length 0, so canNext1
        // is false and the button turns grey.
        canNext1 = (neirong.getText().toString().trim().length() > 0);

        if(canNext1){
            button1.setBackgroundResource(R.drawable.radius_11e85b53_24);
            button1Text.setTextColor(color_red);
        }else{
            button1.setBackgroundResource(R.drawable.radius_f7f7f7_24);
            button1Text.setTextColor(color_gray);
        }

        canNext5 = (xingshi.getText().toString().trim().length() > 0);

        if(canNext5){
            button5.setBackgroundResource(R.drawable.radius_11e85b53_65);
            button5Text.setTextColor(color_red);
        }else{
            button5.setBackgroundResource(R.drawable.radius_1178879d_65);
            button5Text.setTextColor(color_gray);
        }

        canNext4 = (shoujihao.getText().toString().trim().length() > 0);
        // The submit label is set again on every change, whatever the state.
        button4Text.setText("提交");
        if(canNext4){
            button4.setBackgroundResource(R.drawable.radius_11e85b53_65);
            button4Text.setTextColor(color_red);
        }else{
            button4.setBackgroundResource(R.drawable.radius_1178879d_65);
            button4Text.setTextColor(color_gray);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
