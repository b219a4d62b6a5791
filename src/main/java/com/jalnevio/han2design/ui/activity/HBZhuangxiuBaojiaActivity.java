/*
 * A four-step quote form that gathers input across four panels, then posts it as one request. Step
 * 1 needs five fields; two of them are TextViews filled from a two-wheel picker overlay. Step 2
 * takes a phone number prefilled from SpUtil, and step 3 takes a short text. Step 4 picks one of
 * two fixed values. view4Xiayibu then sends every field as a form body on a worker thread.
 * pickerType and the three pending strings are shared between the open, scroll and confirm
 * handlers, so a picker must be opened through yetaiClick or chengshiClick before
 * pickerViewQueding writes anything.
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
import com.jalnevio.han2design.bean.CityBean;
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

/**
 * As the TextWatcher, the activity restyles the step buttons whenever any watched field changes.
 * As the wheel listener, it keeps the second wheel in step with the first.
 */
public class HBZhuangxiuBaojiaActivity extends BaseActivity implements TextWatcher, WheelPicker.OnItemSelectedListener{
    LinearLayout view_1;

    TextView yetai;
    EditText mianji;
    TextView chengshi;
    TextView diqu;
    EditText dizhi;
    RelativeLayout nextButton1;
    TextView nextButton1Text;

    /**
     * canNext1 is recomputed only in onTextChanged. canNext4 is set only by sexActionClick and
     * nothing here resets it.
     */
    boolean canNext1 = false;
    boolean canNext4 = false;

    LinearLayout view_2;
    EditText shoujihao;
    RelativeLayout nextButton2;
    TextView nextButton2Text;

    LinearLayout view_3;
    EditText xingshi;
    RelativeLayout nextButton3;
    TextView nextButton3Text;

    LinearLayout view_4;
    RelativeLayout nextButton4;
    TextView nextButton4Text;
    LinearLayout xingbie_view;
    LinearLayout xingbie_nannv;
    ImageView xingbieImag;
    /**
     * Stays null until sexActionClick stores one of its two fixed strings. It is sent as
     * xq_xingbie.
     */
    String xq_xingbie;
    EditText xingshi_view4;

    LinearLayout pickerMainView;
    List<String> pickList1;
    List<String> pickList2;
    WheelPicker wheelPicker1;
    WheelPicker wheelPicker2;
    /**
     * pickerType 1 fills the wheels from Utils.getYetaiKtype/getYetaiVtype and confirms into
     * yetai. pickerType 2 fills them with provinces and cities and confirms into chengshi and
     * diqu.
     */
    int pickerType = 1;
    /**
     * These pending selections reach the views only on confirm. Cancelling leaves them unapplied.
     */
    String kongjianString;
    String chengshiString;
    String diquString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_zhuangxiu_baojia_activity);
        view_1 = (LinearLayout) findViewById(R.id.hb_zhuangxiu_baojia_view1);
        yetai = (TextView) findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_yetai);
        mianji = (EditText) findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_mianji);
        chengshi = (TextView) findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_chenshi);
        diqu = (TextView) findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_diqu);
        dizhi = (EditText) findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_dizhi);
        nextButton1 = (RelativeLayout) findViewById(R.id.hb_zhuangxiu_baojia_view1_next_button);
        nextButton1Text = (TextView) findViewById(R.id.hb_zhuangxiu_baojia_view1_next_button_text);


        pickerMainView = (LinearLayout) findViewById(R.id.hb_zhuangxiu_baojia_view1_pv);
        pickList1 = new ArrayList<>();
        // The initial lists match what yetaiClick builds: the second list is the Vtype entry at
        // index 1, which pairs with the first wheel starting at position 1.
        pickList1.addAll(Utils.getYetaiKtype());
        pickList2 = new ArrayList<>();
        pickList2.addAll(Utils.getYetaiVtype().get(1));
        wheelPicker1 = (WheelPicker) findViewById(R.id.hb_zhuangxiu_baojia_view1_pv_picker1);
        wheelPicker1.setOnItemSelectedListener(this);
        wheelPicker1.setData(pickList1);
        wheelPicker1.setSelectedItemPosition(1);
        wheelPicker2 = (WheelPicker) findViewById(R.id.hb_zhuangxiu_baojia_view1_pv_picker2);
        wheelPicker2.setOnItemSelectedListener(this);
        wheelPicker2.setData(pickList2);
        wheelPicker2.setSelectedItemPosition(1);


        view_2 = (LinearLayout) findViewById(R.id.hb_zhuangxiu_baojia_view2);
        nextButton2 = (RelativeLayout) findViewById(R.id.hb_zhuangxiu_baojia_view2_button);
        nextButton2Text = (TextView) findViewById(R.id.hb_zhuangxiu_baojia_view2_button_text);
        shoujihao = (EditText) findViewById(R.id.hb_zhuangxiu_baojia_shoujihao);

        // The number is filled in before the watcher is attached at 132, so this setText does not
        // run onTextChanged.
        shoujihao.setText(SpUtil.getString(this, ContentUtil.PHONE_NUMBER));


        view_3 = (LinearLayout) findViewById(R.id.hb_zhuangxiu_baojia_view3);
        xingshi = (EditText) findViewById(R.id.hb_zhuangxiu_baojia_view3_xingshi);
        nextButton3 = (RelativeLayout) findViewById(R.id.hb_zhuangxiu_baojia_view3_button);
        nextButton3Text = (TextView) findViewById(R.id.hb_zhuangxiu_baojia_view3_button_text);

        view_4 = (LinearLayout) findViewById(R.id.hb_zhuangxiu_baojia_view4);
        nextButton4 = (RelativeLayout) findViewById(R.id.hb_zhuangxiu_baojia_view4_button);
        nextButton4Text = (TextView) findViewById(R.id.hb_zhuangxiu_baojia_view4_button_text);
        xingshi_view4 = (EditText) findViewById(R.id.hb_zhuangxiu_baojia_view4_edittext);
        xingbie_view = (LinearLayout) findViewById(R.id.hb_zhuangxiu_baojia_view4_xingbie_img_main);
        xingbie_nannv = (LinearLayout) findViewById(R.id.hb_zhuangxiu_baojia_view4_xingbie_img_nannv);
        xingbieImag = (ImageView) findViewById(R.id.hb_zhuangxiu_baojia_view4_xingbie_img);


        // One watcher covers seven fields, and any change recomputes all three button states. The
        // picker-filled TextViews also notify it when pickerViewQueding calls setText.
        yetai.addTextChangedListener(this);
        mianji.addTextChangedListener(this);
        chengshi.addTextChangedListener(this);
        diqu.addTextChangedListener(this);
        dizhi.addTextChangedListener(this);

        shoujihao.addTextChangedListener(this);

        xingshi.addTextChangedListener(this);

        uploadHBActionFlag("报价页面");
    }

    /**
     * A tag of "1" selects the first value and image; any other tag selects the second. The method
     * also swaps the chooser row for the single image and turns the step-4 button on.
     */
    public void sexActionClick(View view){
        String tag = (String)view.getTag();
        xingbie_view.setVisibility(View.VISIBLE);
        xingbie_nannv.setVisibility(View.GONE);
        if(tag.equals("1")){
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        }else {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        }
        nextButton4.setBackgroundResource(R.drawable.radius_11e85b53_65);
        nextButton4Text.setTextColor(getResources().getColor(R.color.color_E85B53));
        canNext4 = true;
    }

    /**
     * Flips between the two values. It expects xq_xingbie to have been set already by
     * sexActionClick.
     */
    public void setChangeAction(View view){
        if(xq_xingbie.equals("男")){
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nv);
            xq_xingbie = "女";
        }else {
            xingbieImag.setImageResource(R.mipmap.hb_hqfangan_nan);
            xq_xingbie = "男";
        }
    }

    /**
     * Moves to step 2 only when onTextChanged last found all five step-1 fields non-blank.
     */
    public void baojiaView1Right(View view){
        if(!canNext1){
            return;
        }
        view_1.setVisibility(View.GONE);
        view_2.setVisibility(View.VISIBLE);
        shoujihao.setFocusable(true);
        shoujihao.requestFocus();
    }

    /**
     * Going back keeps the chosen value, and canNext4 stays true.
     */
    public void view4Fanhui(View view){
        view_4.setVisibility(View.GONE);
        view_3.setVisibility(View.VISIBLE);
    }

    public void view4Xiayibu(View view){
        if(!canNext4){
            return;
        }

        hideKeybord();

        // OkHttp's execute() blocks, so the request runs on its own thread. All outcomes are
        // reported through toastNewThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OkHttpClient client = new OkHttpClient();
                    // xq_yonghu comes from the stored phone number and xq_dianhua from the
                    // editable field, so the two can differ.
                    FormBody body = new FormBody.Builder()
                            .add("xq_leixing", "1")
                            .add("xq_yonghu", SpUtil.getString(HBZhuangxiuBaojiaActivity.this, ContentUtil.PHONE_NUMBER))
                            .add("xq_yetai", yetai.getText().toString())
                            .add("xq_mainji", mianji.getText().toString())
                            .add("xq_chengshi", chengshi.getText().toString())
                            .add("xq_diqu", diqu.getText().toString())
                            .add("xq_xxdizhi", dizhi.getText().toString())
                            .add("xq_dianhua", shoujihao.getText().toString())
                            .add("xq_chenhu", xingshi.getText().toString())
                            .add("xq_xingbie", xq_xingbie)
                            .build();
                    Request request = new Request.Builder()
                            .url("https://www.quote-service.example/api/scxq")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    // The whole response body is parsed as JSON. Any I/O or parse exception falls
                    // through to the catch and shows the same failure toast.
                    JSONObject jo = new JSONObject(response.body().string());
                    // On success the activity shows a toast and calls popAction(null).
                    if(checkJsonStatus200(jo)){
                        toastNewThread("提交报价成功");
                        popAction(null);
                    }else {
                        toastNewThread("提交失败");
                    }
                }catch (Exception e){
                    toastNewThread("提交失败");
                }
            }
        }).start();
    }

    /**
     * Requires a non-blank step-3 entry. The trimmed text is copied into the step-4 field.
     */
    public void view3Xiayibu(View view){
        if(xingshi.getText().toString().trim().length()==0){
            return;
        }
        view_3.setVisibility(View.GONE);
        view_4.setVisibility(View.VISIBLE);
        xingshi_view4.setText(xingshi.getText().toString().trim());
    }

    public void view3Fanhui(View view){
        view_3.setVisibility(View.GONE);
        view_2.setVisibility(View.VISIBLE);
    }

    public void view2Fanhui(View view){
        view_2.setVisibility(View.GONE);
        view_1.setVisibility(View.VISIBLE);
    }

    /**
     * Only a non-blank check is made; the number's format is never validated.
     */
    public void view2Xiayibu(View view){
        if(shoujihao.getText().toString().trim().length()==0){
            return;
        }
        view_2.setVisibility(View.GONE);
        view_3.setVisibility(View.VISIBLE);
        xingshi.setFocusable(true);
        xingshi.requestFocus();
    }

    public void chongxinShuru(View view){
        // Clearing the field notifies the watcher, which greys out button 2 again.
        shoujihao.setText("");
    }

    public void pickerViewQuxiao(View view){
        // Cancel only hides the overlay. The pending strings keep their values but are not
        // written.
        pickerMainView.setVisibility(View.GONE);
    }

    /**
     * Copying the pending strings into the TextViews notifies the watcher, which can enable the
     * step-1 button.
     */
    public void pickerViewQueding(View view){
        pickerMainView.setVisibility(View.GONE);
        if(pickerType==1){
            yetai.setText(kongjianString);
        }else if(pickerType==2){
            chengshi.setText(chengshiString);
            diqu.setText(diquString);
        }
    }

    /**
     * Rebuilds both wheels, resets them to position 1 and seeds kongjianString, so confirming
     * without scrolling writes the item shown. Both lists need at least two entries, or get(1)
     * throws.
     */
    public void yetaiClick(View view){
        hideKeybord();
        pickerType = 1;
        pickList1.clear();
        pickList2.clear();
        pickList1.addAll(Utils.getYetaiKtype());
        pickList2.addAll(Utils.getYetaiVtype().get(1));
        wheelPicker1.setData(pickList1);
        wheelPicker1.setSelectedItemPosition(1);
        wheelPicker2.setData(pickList2);
        wheelPicker2.setSelectedItemPosition(1);

        kongjianString = pickList2.get(1);

        pickerMainView.setVisibility(View.VISIBLE);
    }

    public void chengshiClick(View view){
        hideKeybord();
        pickerType = 2;
        pickList1.clear();
        pickList2.clear();
        // The first wheel lists every province name. The second lists the cities of the province
        // at index 1, matching the first wheel's starting position.
        List<CityBean.CitylistBean> citylist = Utils.loadCity(this);
        for(CityBean.CitylistBean bean : citylist){
            pickList1.add(bean.getP());
        }
        for(CityBean.CitylistBean.CBean bean : citylist.get(1).getC()){
            pickList2.add(bean.getN());
        }

        wheelPicker1.setData(pickList1);
        wheelPicker1.setSelectedItemPosition(1);
        wheelPicker2.setData(pickList2);
        wheelPicker2.setSelectedItemPosition(1);

        // Seeds the pending pair. For example, confirming right away writes province 1 and its
        // city 1.
        chengshiString = pickList1.get(1);
        diquString = pickList2.get(1);

        pickerMainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int enabledTextColor = getResources().getColor(R.color.color_E85B53);
        int disabledTextColor = getResources().getColor(R.color.color_abaaaa);
        // Blank means empty after trim, so an area of "  " keeps canNext1 false.
        canNext1 = allNotEmpty(yetai, mianji, chengshi, diqu, dizhi);
        if(canNext1){
            nextButton1.setBackgroundResource(R.drawable.radius_11e85b53_24);
            nextButton1Text.setTextColor(enabledTextColor);
        }else {
            nextButton1.setBackgroundResource(R.drawable.radius_f7f7f7_24);
            nextButton1Text.setTextColor(disabledTextColor);
        }

        // Buttons 2 and 3 are only restyled here. view2Xiayibu and view3Xiayibu repeat the blank
        // check before moving on.
        if(shoujihao.getText().toString().trim().length()==0){
            nextButton2.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton2Text.setTextColor(disabledTextColor);
        }else {
            nextButton2.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton2Text.setTextColor(enabledTextColor);
        }

        if(xingshi.getText().toString().trim().length()==0){
            nextButton3.setBackgroundResource(R.drawable.radius_1178879d_65);
            nextButton3Text.setTextColor(disabledTextColor);
        }else {
            nextButton3.setBackgroundResource(R.drawable.radius_11e85b53_65);
            nextButton3Text.setTextColor(enabledTextColor);
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns false at the first view whose trimmed text is empty. Called with no views, it
     * returns true.
     */
    private boolean allNotEmpty(TextView... views){
        for(TextView view : views){
            if(view.getText().toString().trim().length()==0){
                return false;
            }
        }
        return true;
    }

    /**
     * A change on the first wheel rebuilds the second wheel and resets it to position 1. A change
     * on the second wheel only updates the pending string for the current pickerType.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if(picker.getId()==R.id.hb_zhuangxiu_baojia_view1_pv_picker1){
            if(pickerType==1){
                pickList2.clear();
                // The Vtype lists are indexed by the first wheel's position, so they must line up
                // with the Ktype list entry for entry.
                pickList2.addAll(Utils.getYetaiVtype().get(position));
                wheelPicker2.setData(pickList2);
                wheelPicker2.setSelectedItemPosition(1);

                kongjianString = pickList2.get(1);
            }else if(pickerType==2){
                pickList2.clear();
                List<CityBean.CitylistBean> citylist = Utils.loadCity(this);
                // For example, scrolling the first wheel to position 3 loads province 3's cities.
                // It then sets chengshiString to province 3 and diquString to that province's city
                // at index 1.
                for(CityBean.CitylistBean.CBean bean : citylist.get(position).getC()){
                    pickList2.add(bean.getN());
                }
                wheelPicker2.setData(pickList2);
                wheelPicker2.setSelectedItemPosition(1);

                chengshiString = pickList1.get(position);
                diquString = pickList2.get(1);
            }
        }else if(picker.getId()==R.id.hb_zhuangxiu_baojia_view1_pv_picker2){
            if(pickerType==1){
                // The position is the index of the item just selected in pickList2.
                kongjianString = pickList2.get(position);
            }else if(pickerType==2){
                diquString = pickList2.get(position);
            }
        }
    }
}
