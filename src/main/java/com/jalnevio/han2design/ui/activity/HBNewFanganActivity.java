/*
 * Runs a six-step form in which the user picks a space type, then enters area, address, phone and
 * name, and finally chooses a sex before the request is posted to the server. The six containers
 * view_1 to view_6 are shown one at a time. Each "Xiayibu" handler moves forward and each "Fanhui"
 * handler moves back. A step can only be left forward when its canNextN flag is true. Flag 1 is
 * set by confirming the picker panel, flags 2 to 5 by the shared TextWatcher, and flag 6 by
 * choosing a sex. view6Xiayibu then reads every field and submits them on a worker thread.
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
import com.jalnevio.han2design.utils.Utils;
import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HBNewFanganActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener, TextWatcher {


    LinearLayout view_1;
    LinearLayout view_2;
    LinearLayout view_3;
    LinearLayout view_4;
    LinearLayout view_5;
    LinearLayout view_6;
    WheelPicker wheelPicker1;
    WheelPicker wheelPicker2;
    RelativeLayout nextButton1;
    RelativeLayout nextButton2;
    RelativeLayout nextButton3;
    RelativeLayout nextButton4;
    RelativeLayout nextButton5;
    RelativeLayout nextButton6;
    TextView nextButton1Text;
    TextView nextButton2Text;
    TextView nextButton3Text;
    TextView nextButton4Text;
    TextView nextButton5Text;
    TextView nextButton6Text;
    TextView kongjian;
    LinearLayout view1MainPickerView;
    EditText mianji;
    EditText shoujihao;
    EditText dizhi;
    EditText xingshi;
    EditText xingshi_view5;
    List<String> pickList1;
    List<String> pickList2;
    int color_red;
    int color_gray;
    LinearLayout xingbie_view;
    LinearLayout xingbie_nannv;
    String xq_xingbie;
    ImageView xingbieImag;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hb_sheji_fangan_activity);

        color_red = getResources().getColor(R.color.color_E85B53);
        color_gray = getResources().getColor(R.color.color_abaaaa);
        // Index of the space category chosen by the caller. When it is absent (-1), row 1 is used
        // both for the first picker and for loading the second picker's list.
        int selectindex = getIntent().getIntExtra("selectIndex", -1);

        view_1 = findViewById(R.id.hb_sheji_fangan_view1);
        kongjian = findViewById(R.id.hb_sheji_fangan_kongjian);
        view1MainPickerView = findViewById(R.id.hb_sheji_fangan_view1_pv);
        pickList1 = new ArrayList<>();
        pickList1.addAll(Utils.getYetaiKtype());
        pickList2 = new ArrayList<>();
        if (selectindex != -1) {
            pickList2.addAll(Utils.getYetaiVtype().get(selectindex));
        } else {
            pickList2.addAll(Utils.getYetaiVtype().get(1));
        }
        wheelPicker1 = findViewById(R.id.hb_sheji_fangan_view1_pv_picker1);
        wheelPicker1.setOnItemSelectedListener(this);
        wheelPicker1.setData(pickList1);
        if (selectindex != -1) {
            wheelPicker1.setSelectedItemPosition(selectindex);
        } else {
            wheelPicker1.setSelectedItemPosition(1);
        }
        wheelPicker2 = findViewById(R.id.hb_sheji_fangan_view1_pv_picker2);
        wheelPicker2.setOnItemSelectedListener(this);
        wheelPicker2.setData(pickList2);
        // The second picker always starts on row 1, and kongjianString is seeded from that row.
        // The list loaded for the category must therefore hold at least two entries, or get(1)
        // throws.
        wheelPicker2.setSelectedItemPosition(1);
        kongjianString = pickList2.get(1);
        nextButton1 = findViewById(R.id.hb_sheji_fangan_view1_button);
        nextButton1Text = findViewById(R.id.hb_sheji_fangan_view1_button_text);
        view_2 = findViewById(R.id.hb_sheji_fangan_view2);
        nextButton2 = findViewById(R.id.hb_sheji_fangan_view2_button);
        nextButton2Text = findViewById(R.id.hb_sheji_fangan_view2_button_text);
        mianji = findViewById(R.id.hb_sheji_fangan_view2_mianji);
        view_3 = findViewById(R.id.hb_sheji_fangan_view3);
        nextButton3 = findViewById(R.id.hb_sheji_fangan_view3_button);
        nextButton3Text = findViewById(R.id.hb_sheji_fangan_view3_button_text);
        dizhi = findViewById(R.id.hb_sheji_fangan_view3_dizhi);
        view_4 = findViewById(R.id.hb_sheji_fangan_view4);
        nextButton4 = findViewById(R.id.hb_sheji_fangan_view4_button);
        nextButton4Text = findViewById(R.id.hb_sheji_fangan_view4_button_text);
        shoujihao = findViewById(R.id.hb_sheji_fangan_shoujihao);
        // The stored phone number is filled in before the watchers are attached below, so this
        // alone does not recompute canNext4. The flags are recomputed on the next edit of any
        // watched field.
        shoujihao.setText(SpUtil.getString(HBNewFanganActivity.this, ContentUtil.PHONE_NUMBER));
        view_5 = findViewById(R.id.hb_sheji_fangan_view5);
        nextButton5 = findViewById(R.id.hb_sheji_fangan_view5_button);
        nextButton5Text = findViewById(R.id.hb_sheji_fangan_view5_button_text);
        xingshi = findViewById(R.id.hb_sheji_fangan_view5_xingshi);
        view_6 = findViewById(R.id.hb_sheji_fangan_view6);
        nextButton6 = findViewById(R.id.hb_sheji_fangan_view6_button);
        nextButton6Text = findViewById(R.id.hb_sheji_fangan_view6_button_text);
        xingshi_view5 = findViewById(R.id.hb_sheji_fangan_view7_edittext);
        xingbie_view = findViewById(R.id.hb_sheji_fangan_view4_xingbie_img_main);
        xingbie_nannv = findViewById(R.id.hb_sheji_fangan_view4_xingbie_img_nannv);
        xingbieImag = findViewById(R.id.hb_sheji_fangan_view4_xingbie_img);


        // One watcher serves all four fields. onTextChanged re-evaluates every flag whichever
        // field changed. xingshi_view5 is not watched.
        mianji.addTextChangedListener(this);
        shoujihao.addTextChangedListener(this);
        dizhi.addTextChangedListener(this);
        xingshi.addTextChangedListener(this);

        // When the caller preselected a category, the picker panel opens straight away so the user
        // only has to pick the sub-type and confirm.
        if (selectindex != -1) {
            kongjianClickAction(null);
        }
        uploadHBActionFlag("方案列表");
    }

    public void chongxinShuru(View view) {

        // Clearing the field fires the watcher, which turns canNext4 off and greys the step-four
        // button.
        shoujihao.setText("");
    }

    /**
     * Final step: submits the collected form. The network call runs on a new thread because
     * OkHttp's execute() blocks.
     */
    public void view6Xiayibu(View view) {
        if (!canNext6) {
            return;
        }
        hideKeybord();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    // xq_yonghu comes from the stored phone number, while xq_dianhua is whatever
                    // is currently in the editable phone field. These two can differ after the
                    // user retypes it. xq_leixing is a fixed "2".
                    FormBody body = new FormBody.Builder()
                            .add("xq_leixing", "2")
                            .add("xq_yonghu", SpUtil.getString(HBNewFanganActivity.this, ContentUtil.PHONE_NUMBER))
                            .add("xq_yetai", kongjian.getText().toString())
                            .add("xq_mainji", mianji.getText().toString())
                            .add("xq_xxdizhi", dizhi.getText().toString())
                            .add("xq_dianhua", shoujihao.getText().toString())
                            .add("xq_chenhu", xingshi.getText().toString())
                            .add("xq_xingbie", xq_xingbie)
                            .build();
                    Request request = new Request.Builder()
                            .url("https://www.designapp.example/api/scxq")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    // Reads the whole response body as a string, then parses it as JSON. A body
                    // that is not JSON throws, and the catch below handles it.
                    String responseString = response.body().string();
                    JSONObject json = new JSONObject(responseString);
                    // On success the screen is closed through popAction(null). Server rejection
                    // and any exception both show the same failure toast.
                    if (checkJsonStatus200(json)) {

                        toastNewThread("获取方案成功");
                        popAction(null);
                    } else {
                        toastNewThread("提交失败");
                    }
                } catch (Exception e) {
                    toastNewThread("提交失败");
                }
            }
        }).start();
    }

    /**
     * The tapped view's tag must be a String. "1" selects 男, and any other tag selects 女. The
     * two-choice row is hidden and the single image shown, then the submit button is enabled.
     */
    public void sexActionClick(View view) {
        String sex = (String) view.getTag();
        xingbie_view.setVisibility(View.VISIBLE);
        xingbie_nannv.setVisibility(View.GONE);
        if (sex.equals("1")) {
            // 男
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        } else {
            // 女
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        }

        nextButton6.setBackgroundResource(R.drawable.radius_11e85b53_65);
        nextButton6Text.setTextColor(getResources().getColor(R.color.color_E85B53));
        canNext6 = true;
    }


    /**
     * Swaps between the two sexes. xq_xingbie must already have been set by sexActionClick,
     * otherwise equals() is called on null.
     */
    public void setChangeAction(View view) {

        if (xq_xingbie.equals("男")) {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        } else {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        }
    }

    public void view6Fanhui(View view) {
        view_5.setVisibility(View.VISIBLE);
        view_6.setVisibility(View.GONE);
    }

    public void view5Xiayibu(View view) {
        if (!canNext5) {
            return;
        }

        view_6.setVisibility(View.VISIBLE);
        view_5.setVisibility(View.GONE);
        // The trimmed name from step five is copied into step six's field each time this step is
        // entered.
        xingshi_view5.setText(xingshi.getText().toString().trim());
    }

    public void view5Fanhui(View view) {
        view_4.setVisibility(View.VISIBLE);
        view_5.setVisibility(View.GONE);
    }

    public void view4Xiayibu(View view) {
        if (!canNext4) {
            return;
        }
        view_5.setVisibility(View.VISIBLE);
        view_4.setVisibility(View.GONE);
    }

    public void view4Fanhui(View view) {
        view_3.setVisibility(View.VISIBLE);
        view_4.setVisibility(View.GONE);

    }

    public void view3Xiayibu(View view) {
        if (!canNext3) {
            return;
        }
        view_4.setVisibility(View.VISIBLE);
        view_3.setVisibility(View.GONE);
    }

    public void view3Fanhui(View view) {
        view_2.setVisibility(View.VISIBLE);
        view_3.setVisibility(View.GONE);
    }

    public void view2Xiayibu(View view) {
        if (!canNext2) {
            return;
        }
        view_3.setVisibility(View.VISIBLE);
        view_2.setVisibility(View.GONE);
    }

    public void view1Xiayibu(View view) {

        if (!canNext1) {
            return;
        }
        view_2.setVisibility(View.VISIBLE);
        view_1.setVisibility(View.GONE);
        // The step-two label mirrors the confirmed space type, and the keyboard is opened on the
        // area field so the user can type immediately.
        TextView textView = findViewById(R.id.hb_sheji_fangan_xuanze_yetai_textview);
        textView.setText(kongjian.getText());
        showSoftInputFromWindow(HBNewFanganActivity.this, mianji);
    }

    public void view2Fanhui(View view) {
        view_1.setVisibility(View.VISIBLE);
        view_2.setVisibility(View.GONE);
        // The keyboard opened when entering step two is closed again on return to the picker step.
        hideKeybord();
    }

    public void kongjianClickAction(View view) {
        view1MainPickerView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the panel without touching kongjian or canNext1, so the pending kongjianString is
     * simply not shown.
     */
    public void pickerViewQuxiao(View view) {
        view1MainPickerView.setVisibility(View.GONE);
    }

    /**
     * Commits the pending sub-type to the visible label, and only here does step one become
     * passable.
     */
    public void pickerViewQueding(View view) {
        view1MainPickerView.setVisibility(View.GONE);
        kongjian.setText(kongjianString);

        canNext1 = true;
        nextButton1.setBackgroundResource(R.drawable.radius_11e85b53_65);
        nextButton1Text.setTextColor(color_red);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {

        // Picking a category reloads the second wheel. For example, choosing row 3 loads
        // Utils.getYetaiVtype().get(3), selects its row 1 and stores that entry as the pending
        // value.
        if (picker.getId() == R.id.hb_sheji_fangan_view1_pv_picker1) {
            pickList2.clear();
            pickList2.addAll(Utils.getYetaiVtype().get(position));
            wheelPicker2.setData(pickList2);
            wheelPicker2.setSelectedItemPosition(1);
            kongjianString = pickList2.get(1);
        } else if (picker.getId() == R.id.hb_sheji_fangan_view1_pv_picker2) {
            // Scrolling the second wheel only updates the pending value. kongjian changes on
            // confirm.
            kongjianString = pickList2.get(position);
        }
    }

    /**
     * Pending sub-type from the wheels. It is shown in kongjian only by pickerViewQueding.
     */
    String kongjianString;
    /**
     * Gates for the six forward buttons. All start false, so no step can be left forward until its
     * input is valid.
     */
    boolean canNext1 = false;
    boolean canNext2 = false;
    boolean canNext3 = false;
    boolean canNext4 = false;
    boolean canNext5 = false;
    boolean canNext6 = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A field counts as filled only after trimming, so "  " leaves its step disabled with the
        // grey button style.
        if (mianji.getText().toString().trim().length() > 0) {
            canNext2 = true;
            nextButton2.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton2Text.setTextColor(color_red);
        } else {
            canNext2 = false;
            nextButton2.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton2Text.setTextColor(color_gray);
        }
        if (dizhi.getText().toString().trim().length() > 0) {
            canNext3 = true;
            nextButton3.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton3Text.setTextColor(color_red);
        } else {
            canNext3 = false;
            nextButton3.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton3Text.setTextColor(color_gray);
        }
        if (shoujihao.getText().toString().trim().length() > 0) {
            canNext4 = true;
            nextButton4.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton4Text.setTextColor(color_red);
        } else {
            canNext4 = false;
            nextButton4.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton4Text.setTextColor(color_gray);
        }
        if (xingshi.getText().toString().trim().length() == 0) {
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
