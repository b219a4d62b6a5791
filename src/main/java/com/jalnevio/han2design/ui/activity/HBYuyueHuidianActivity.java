/*
 * Runs a call-back appointment form as four panels in one layout, shown one at a time by switching
 * visibility: name (view_5), sex (view_6), phone (view_4), then date and time (view_7). Each
 * panel's forward handler returns early unless its canNext flag is set. The text watcher sets the
 * name and phone flags, sexActionClick sets the sex flag, and any wheel selection sets the time
 * flag, recoloring that panel's button each time. The three wheels fill shijian1..3, which
 * onItemSelected joins into the shijian field. The last step posts every collected value as a form
 * on a background thread and calls popAction when the reply passes checkJsonStatus200.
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
import com.jalnevio.han2design.utils.HBDateUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HBYuyueHuidianActivity extends BaseActivity implements TextWatcher ,WheelPicker.OnItemSelectedListener {

    /**
     * Step panels, with only one visible at a time. The forward order is view_5, view_6, view_4,
     * view_7, and each back handler goes back one step.
     */
    LinearLayout view_4,view_5,view_6,view_7,xingbie_view,xingbie_nannv;
    ImageView xingbieImag;
    EditText shoujihao,xingshi,xingshi_view5,shijian;
    RelativeLayout nextButton4,nextButton5,nextButton6,nextButton7;
    TextView nextButton4Text,nextButton5Text,nextButton6Text,nextButton7Text;
    int color_red,color_gray;
    /**
     * Each flag gates the forward handler of its panel; all start false, so no step can advance
     * before input.
     */
    boolean canNext4 = false,canNext5 = false,canNext6 = false,canNext7 = false;

    /**
     * Sex chosen in view_6, either 男 or 女; it stays null until sexActionClick runs.
     */
    String xq_xingbie;

    WheelPicker wheelPicker1,wheelPicker2,wheelPicker3;
    List<String> list1,list2,list3;
    /**
     * Current text of each wheel, kept so that a change on one wheel can rebuild the full time
     * with the other two.
     */
    String shijian1,shijian2,shijian3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_yuyuehuidian_activity);

        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        // The lists must be filled before the wheels receive them below, because the default
        // positions index into them.
        allocList();

        color_red = getResources().getColor(R.color.color_E85B53);
        color_gray = getResources().getColor(R.color.color_abaaaa);
        view_4 = findViewById(R.id.hb_yuyue_huidian_view4);
        nextButton4 = findViewById(R.id.hb_yuyue_huidian_view4_button);
        nextButton4Text = findViewById(R.id.hb_yuyue_huidian_view4_button_text);
        shoujihao = findViewById(R.id.hb_yuyue_huidian_shoujihao);
        // Prefills the phone field with the stored phone number.
        shoujihao.setText(SpUtil.getString(this, ContentUtil.PHONE_NUMBER));

        view_5 = findViewById(R.id.hb_yuyue_huidian_view5);
        nextButton5 = findViewById(R.id.hb_yuyue_huidian_view5_button);
        nextButton5Text = findViewById(R.id.hb_yuyue_huidian_view5_button_text);
        xingshi = findViewById(R.id.hb_yuyue_huidian_view5_xingshi);

        view_6 = findViewById(R.id.hb_yuyue_huidian_view6);
        nextButton6 = findViewById(R.id.hb_yuyue_huidian_view6_button);
        nextButton6Text = findViewById(R.id.hb_yuyue_huidian_view6_button_text);
        xingshi_view5 = findViewById(R.id.hb_yuyue_huidian_view7_edittext);
        view_7 = findViewById(R.id.hb_yuyue_huidian_view7);
        nextButton7 = findViewById(R.id.hb_yuyue_huidian_view7_button);
        nextButton7Text = findViewById(R.id.hb_yuyue_huidian_view7_button_text);
        shijian = findViewById(R.id.hb_yuyue_huidian_view7_shijian);

        xingbie_view = findViewById(R.id.hb_yuyue_huidian_view4_xingbie_img_main);
        xingbie_nannv = findViewById(R.id.hb_yuyue_huidian_view4_xingbie_img_nannv);
        xingbieImag = findViewById(R.id.hb_yuyue_huidian_view4_xingbie_img);

        wheelPicker1 = findViewById(R.id.hb_yuyue_huidian_view7_pv_picker1);
        wheelPicker1.setOnItemSelectedListener(this);
        wheelPicker1.setData(list1);
        // Index 1 of list1 is tomorrow, index 9 of list2 is 09时 and index 6 of list3 is 30分 (6 ×
        // 5). shijian1..3 are seeded to match, so changing a single wheel still yields a full
        // time.
        wheelPicker1.setSelectedItemPosition(1);
        shijian1 = list1.get(1);

        wheelPicker2 = findViewById(R.id.hb_yuyue_huidian_view7_pv_picker2);
        wheelPicker2.setOnItemSelectedListener(this);
        wheelPicker2.setData(list2);
        wheelPicker2.setSelectedItemPosition(9);
        shijian2 = list2.get(9);

        wheelPicker3 = findViewById(R.id.hb_yuyue_huidian_view7_pv_picker3);
        wheelPicker3.setOnItemSelectedListener(this);
        wheelPicker3.setData(list3);
        wheelPicker3.setSelectedItemPosition(6);
        shijian3 = list3.get(6);

        // One watcher serves both fields, and onTextChanged re-checks both whichever one changed.
        shoujihao.addTextChangedListener(this);
        xingshi.addTextChangedListener(this);

        uploadHBActionFlag("预约列表");
    }

    //准备数据
    private void allocList(){
        Date today = new Date();
        // Builds 30 entries, from today (offset 0) through today plus 29 days.
        for (int a = 0; a <= 29; a ++) {
            Date day = HBDateUtil.addDay(today, a);
            String dayStr = HBDateUtil.DateToString(day, HBDateUtil.DateStyle.MM_DD_CN);
            list1.add(dayStr);
        }

        for (int b = 0; b <= 23; b ++) {
            // Pads single digits, so 7 becomes 07时.
            list2.add((b < 10 ? "0" + b : b + "") + "时");
        }

        // Steps of 5 give 12 entries, from 00分 to 55分.
        for (int c = 0; c <= 55; c = c + 5) {
            list3.add((c < 10 ? "0" + c : c + "") + "分");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Opens the keyboard on the name field, which belongs to the first panel shown.
        showSoftInputFromWindow(this, xingshi);
    }

    //view4重新输入
    public void chongxinShuru(View view){
        shoujihao.setText("");
    }

    //view6下一步
    public void view6Xiayibu(View view){
        if (!canNext6)
            return;
        view_4.setVisibility(View.VISIBLE);
        view_6.setVisibility(View.GONE);
    }

    //view6的男女选择
    public void sexActionClick(View view){
        String clickTag = (String) view.getTag();
        // Swaps the two-option row for the single image row that setChangeAction toggles.
        xingbie_view.setVisibility(View.VISIBLE);
        xingbie_nannv.setVisibility(View.GONE);
        // A tag of "1" means 男; any other tag gives 女.
        if (clickTag.equals("1")) {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        } else {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        }
        nextButton6.setBackgroundResource(R.drawable.radius_11e85b53_65);
        nextButton6Text.setTextColor(getResources().getColor(R.color.color_E85B53));
        // Choosing either sex is enough to enable the forward step of view6.
        canNext6 = true;
    }

    //view6的男女切换
    public void setChangeAction(View view){
        // Needs sexActionClick to have set xq_xingbie first. Each tap flips between the two values
        // and their images.
        if (xq_xingbie.equals("男")){//真正的性别
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        } else {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        }
    }

    //view6返回到5
    public void view6Fanhui(View view){
        view_5.setVisibility(View.VISIBLE);
        view_6.setVisibility(View.GONE);
    }

    //view5下一步
    public void view5Xiayibu(View view){
        if (!canNext5)
            return;

        view_6.setVisibility(View.VISIBLE);
        view_5.setVisibility(View.GONE);
        // Copies the trimmed name into xingshi_view5 when leaving the name panel.
        xingshi_view5.setText(xingshi.getText().toString().trim());
    }
    //view5返回
    public void view5Fanhui(View view){
        popAction(view);
    }

    //view4下一步----7
    public void view4Xiayibu(View view){
        if (!canNext4)
            return;

        view_4.setVisibility(View.GONE);
        view_7.setVisibility(View.VISIBLE);

        // If shijian holds anything other than --, the time gate is closed and the button grayed,
        // so a wheel must be moved again before submitting.
        if (!"--".equals(shijian.getText().toString())){
            canNext7 = false;
            nextButton7.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton7Text.setTextColor(color_gray);
        }

        hideKeybord();
    }
    //view4返回---6
    public void view4Fanhui(View view){
        view_6.setVisibility(View.VISIBLE);
        view_4.setVisibility(View.GONE);
    }

    //view7返回---4
    public void view7Fanhui(View view){
        view_7.setVisibility(View.GONE);
        view_4.setVisibility(View.VISIBLE);
    }
    //view7下一步，提交预约
    public void view7Xiayibu(View view){
        if (!canNext7)
            return;

        hideKeybord();
        // The network call runs off the main thread because OkHttp's execute() blocks until the
        // reply arrives; feedback is shown through toastNewThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    FormBody body = new FormBody.Builder()
                            .add("xq_leixing", "4")
                            .add("xq_yonghu", SpUtil.getString(HBYuyueHuidianActivity.this, ContentUtil.PHONE_NUMBER))
                            .add("xq_dianhua", shoujihao.getText().toString())

                            .add("xq_chenhu", xingshi.getText().toString())
                            .add("xq_xingbie", xq_xingbie)
                            .add("xq_yyshijian", shijian.getText().toString())
                            .build();
                    Request request = new Request.Builder()
                            .url("https://www.designstudio.example/api/scxq")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();

                    JSONObject object = new JSONObject(response.body().string());
                    // Only a reply accepted by checkJsonStatus200 leads to popAction; any other
                    // reply only shows the failure toast and the form stays open.
                    if (checkJsonStatus200(object)){
                        toastNewThread("预约回电成功");
                        popAction(null);
                    } else {
                        toastNewThread("提交失败");
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Phone gate: any non-blank text enables step 4. For example, three spaces trim to empty
        // and keep it disabled.
        if (shoujihao.getText().toString().trim().length() > 0){
            canNext4 = true;
            nextButton4.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton4Text.setTextColor(color_red);
        } else {
            canNext4 = false;
            nextButton4.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton4Text.setTextColor(color_gray);
        }

        // Name gate, with the same blank rule; the colors are applied the same way as for the
        // phone gate.
        if (xingshi.getText().toString().trim().length() == 0){
            canNext5 = false;
            nextButton5.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton5Text.setTextColor(color_gray);
        } else {
            canNext5 = true;
            nextButton5.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton5Text.setTextColor(color_red);
        }

        shijian.getText().toString().trim().length();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Picks the list by wheel id and stores the chosen entry; position indexes the same list
        // that was passed to setData.
        if (picker.getId() == R.id.hb_yuyue_huidian_view7_pv_picker1){
            shijian1 = list1.get(position);
        } else if (picker.getId() == R.id.hb_yuyue_huidian_view7_pv_picker2) {
            shijian2 = list2.get(position);
        } else if (picker.getId() == R.id.hb_yuyue_huidian_view7_pv_picker3) {
            shijian3 = list3.get(position);
        }

        // Any wheel movement counts as a chosen time, even if the other wheels keep their
        // defaults.
        canNext7 = true;
        nextButton7.setBackgroundResource(R.drawable.radius_11e85b53_65);
        nextButton7Text.setTextColor(color_red);

        String time = shijian1 + " " + shijian2 + ":" + shijian3;
        // With shijian2 09时 and shijian3 30分, the result ends in 09:30, because both markers are
        // removed after joining.
        time = time.replace("时", "").replace("分", "");
        shijian.setText(time);
    }
}
