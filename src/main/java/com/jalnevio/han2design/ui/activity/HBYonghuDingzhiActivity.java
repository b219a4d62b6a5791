/*
 * Collects a design-customization request: city, space type, name, gender and a free-text
 * description. City and space type are chosen in one shared panel with two linked wheels.
 * pickerType records which field the panel is serving, and onItemSelected refills the second wheel
 * whenever the first one moves. The gender field toggles between two values on each tap. Save
 * posts the trimmed field texts as a form on a background thread. The request goes to an update
 * endpoint, including dz_id, when the intent asks for update mode; otherwise it goes to a create
 * endpoint. The screen closes when the server answers.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.CityBean;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.Utils;
import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HBYonghuDingzhiActivity extends BaseActivity implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    /**
     * Set in onClick before the panel opens; onItemSelected and pickerViewQueding read it to pick
     * which data source and which field to use.
     */
    int pickerType = 1;//1为地址 2为空间类型

    //定制界面
    EditText chengshi;
    EditText kongjian;
    EditText xingming;
    EditText xingbie;
    EditText shuoming;

    //PickerView
    LinearLayout pickerMainView;

    WheelPicker wheelPicker1;
    WheelPicker wheelPicker2;

    /**
     * Backing lists for the two wheels; they are cleared and refilled in place, then passed back
     * through setData.
     */
    List<String> pickList1;
    List<String> pickList2;

    /**
     * Pending picker choices; they reach the text fields only when pickerViewQueding runs, so
     * scrolling alone changes nothing visible.
     */
    String chengshiString;
    String diquString;
    String kongjianString;
    /*
    设计定制传6个参数
    dz_yonghu：TEXT
    dz_chengshi：TEXT
    dz_kongjian：TEXT
    dz_chenghu：TEXT
    dz_xingbie：TEXT,
    dz_xuqiu：TEXT);
     */

    boolean isUpdate = false;
    /**
     * Filled only in update mode from the intent and sent only with the update request.
     */
    String dz_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_yonghu_dingzhi);


        ((LinearLayout)(findViewById(R.id.hb_yonghu_dingzhi_baocun))).setOnClickListener(this);
        ((RelativeLayout)(findViewById(R.id.hb_yonghu_dingzhi_1))).setOnClickListener(this);
        ((RelativeLayout)(findViewById(R.id.hb_yonghu_dingzhi_2))).setOnClickListener(this);
        ((RelativeLayout)(findViewById(R.id.hb_yonghu_dingzhi_3))).setOnClickListener(this);

        chengshi = (EditText) findViewById(R.id.hb_yonghu_dingzhi_chengshi);
        chengshi.setOnClickListener(this);
        kongjian = (EditText) findViewById(R.id.hb_yonghu_dingzhi_kongjian);
        kongjian.setOnClickListener(this);

        xingming = (EditText) findViewById(R.id.hb_yonghu_dingzhi_xingming);

        xingbie = (EditText) findViewById(R.id.hb_yonghu_dingzhi_xingbie);
        xingbie.setOnClickListener(this);

        shuoming = (EditText) findViewById(R.id.hb_yonghu_dingzhi_shuoming);

        pickerMainView = (LinearLayout) findViewById(R.id.hb_yonghu_dingzhi_view1_pv);

        pickList1 = new ArrayList<>();
        pickList1.addAll(Utils.getYetaiKtype());
        pickList2 = new ArrayList<>();

        // Sublist at index 1 matches the first wheel's preselected position 1, so the two wheels
        // start consistent.
        pickList2.addAll(Utils.getYetaiVtype().get(1));

        wheelPicker1 = (WheelPicker) findViewById(R.id.hb_yonghu_dingzhi_view1_pv_picker1);
        wheelPicker1.setOnItemSelectedListener(this);
        wheelPicker1.setData(pickList1);
        // Selecting position 1 assumes each list has at least two items.
        wheelPicker1.setSelectedItemPosition(1);

        wheelPicker2 = (WheelPicker) findViewById(R.id.hb_yonghu_dingzhi_view1_pv_picker2);
        wheelPicker2.setOnItemSelectedListener(this);
        wheelPicker2.setData(pickList2);
        wheelPicker2.setSelectedItemPosition(1);

        isUpdate = getIntent().getBooleanExtra("isUpdate", false);

        // In update mode the caller must supply all five string extras; getStringExtra returns
        // null for a missing one, and the trim call then throws.
        if (isUpdate) {
            //填入信息
            chengshi.setText(getIntent().getStringExtra("dz_chengshi").trim());
            kongjian.setText(getIntent().getStringExtra("dz_kongjian").trim());
            xingbie.setText(getIntent().getStringExtra("dz_xingbie").trim());
            xingming.setText(getIntent().getStringExtra("dz_chenghu").trim());
            shuoming.setText(getIntent().getStringExtra("dz_xuqiu").trim());
            dz_id = getIntent().getStringExtra("dz_id");
        }

    }

    /**
     * Cancel hides the panel and discards the pending selection.
     */
    public void pickerViewQuxiao(View v) {
        pickerMainView.setVisibility(View.GONE);
    }

    /**
     * Confirm writes the pending values; in city mode province and city are joined by a space,
     * e.g. "A" and "B" become "A B".
     */
    public void pickerViewQueding(View v) {
        pickerMainView.setVisibility(View.GONE);
        if (pickerType == 1) {
            chengshi.setText(chengshiString + " " + diquString);
        } else if (pickerType == 2) {
            kongjian.setText(kongjianString);
        }
    }
    @Override
    public void onClick(View v) {
        // Every click first hides the panel and the keyboard, so tapping another field closes an
        // open panel before anything else runs.
        pickerMainView.setVisibility(View.GONE);
        hideKeybord();
        switch (v.getId()) {
            case R.id.hb_yonghu_dingzhi_2:
            case R.id.hb_yonghu_dingzhi_kongjian:
                // Space-type mode: categories go on the first wheel and the subtypes of category 1
                // on the second; the default pending value mirrors the preselected second item.
                pickerType = 2;
                pickList1.clear();
                pickList2.clear();
                pickList1.addAll(Utils.getYetaiKtype());
                pickList2.addAll(Utils.getYetaiVtype().get(1));
                wheelPicker1.setData(pickList1);
                wheelPicker1.setSelectedItemPosition(1);
                wheelPicker2.setData(pickList2);
                wheelPicker2.setSelectedItemPosition(1);
                pickerMainView.setVisibility(View.VISIBLE);
                kongjianString = pickList2.get(1);
                break;
            case R.id.hb_yonghu_dingzhi_1:
            case R.id.hb_yonghu_dingzhi_chengshi:
                pickerType = 1;
                pickList1.clear();
                pickList2.clear();
                // City mode: each loaded entry's getP value fills the first wheel, and the getC
                // names of entry 1 fill the second, matching preselection 1.
                List<CityBean.CitylistBean> data = Utils.loadCity(HBYonghuDingzhiActivity.this);
                for (CityBean.CitylistBean citylistBean : data) {
                    pickList1.add(citylistBean.getP());
                }
                for (CityBean.CitylistBean.CBean cBean : data.get(1).getC()) {
                    pickList2.add(cBean.getN());
                }
                wheelPicker1.setData(pickList1);
                wheelPicker1.setSelectedItemPosition(1);
                wheelPicker2.setData(pickList2);
                wheelPicker2.setSelectedItemPosition(1);
                pickerMainView.setVisibility(View.VISIBLE);
                // Defaults mirror the preselected items, so confirming without scrolling still
                // fills the field.
                chengshiString = pickList1.get(1);
                diquString = pickList2.get(1);
                break;
            case R.id.hb_yonghu_dingzhi_3:
            case R.id.hb_yonghu_dingzhi_xingbie:
                // Gender toggle: empty becomes 先生, 先生 becomes 女士, and any other text becomes 先生.
                if (xingbie.getText().toString().length() == 0) {
                    xingbie.setText("先生");
                } else if (xingbie.getText().toString().equals("先生")) {
                    xingbie.setText("女士");
                } else {
                    xingbie.setText("先生");
                }
                break;
            case R.id.hb_yonghu_dingzhi_baocun:
                // OkHttp's execute blocks, so the request runs off the main thread, where Android
                // forbids network calls.
                if (isUpdate) {
                    //更新设计定制请求
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OkHttpClient client = new OkHttpClient();
                                // The view texts are read when the thread runs, i.e. after the
                                // tap, and trimmed before sending.
                                FormBody formBody = new FormBody.Builder()
                                        .add("dz_yonghu", SpUtil.getString(HBYonghuDingzhiActivity.this, ContentUtil.PHONE_NUMBER))
                                        .add("dz_chengshi", chengshi.getText().toString().trim())
                                        .add("dz_kongjian", kongjian.getText().toString().trim())
                                        .add("dz_chenghu", xingming.getText().toString().trim())
                                        .add("dz_xingbie", xingbie.getText().toString().trim())
                                        .add("dz_xuqiu", shuoming.getText().toString().trim())
                                        .add("dz_id", dz_id)
                                        .build();
                                Request request = new Request.Builder()
                                        .url("https://www.api.example/api/axgdz")
                                        .post(formBody)
                                        .build();
                                Response response = client.newCall(request).execute();
                                // the body can only be read once
                                String result = response.body().string();
                                System.out.print("LLLLLLLLLLLLLLLLLLLLL" + result + "  xxxxx");

                                // checkJsonStatus200 from BaseActivity decides success; any other
                                // answer shows the same message as a network failure.
                                JSONObject jsonObject = new JSONObject(result);
                                if (checkJsonStatus200(jsonObject)) {
                                    showToast("操作成功");
                                } else {
                                    showToast("网络异常");
                                }

                                // Reached after either toast, so the screen closes whatever the
                                // server said; an exception skips this and the screen stays open.
                                popAction(null);
                            } catch (Exception e) {
                                System.out.print("vvvvvvvvvvvvv" + e);
                                showToast("网络异常");
                            }
                        }
                    }).start();
                } else {
                    //设计定制请求
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OkHttpClient client = new OkHttpClient();
                                // Same fields as the update form but without dz_id, posted to the
                                // create endpoint.
                                FormBody formBody = new FormBody.Builder()
                                        .add("dz_yonghu", SpUtil.getString(HBYonghuDingzhiActivity.this, ContentUtil.PHONE_NUMBER))
                                        .add("dz_chengshi", chengshi.getText().toString().trim())
                                        .add("dz_kongjian", kongjian.getText().toString().trim())
                                        .add("dz_chenghu", xingming.getText().toString().trim())
                                        .add("dz_xingbie", xingbie.getText().toString().trim())
                                        .add("dz_xuqiu", shuoming.getText().toString().trim())
                                        .build();
                                Request request = new Request.Builder()
                                        .url("https://www.api.example/api/adzxq")
                                        .post(formBody)
                                        .build();
                                Response response = client.newCall(request).execute();

                                // The body string is read once and parsed directly; a body that is
                                // not JSON lands in the catch block.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (checkJsonStatus200(jsonObject)) {
                                    showToast("操作成功");
                                } else {
                                    showToast("网络异常");
                                }
                                popAction(null);
                            } catch (Exception e) {
                                showToast("网络异常");
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Moving the first wheel rebuilds the second; e.g. city mode at position 3 loads entry 3's
     * city names, sets chengshiString to pickList1.get(3) and diquString to the new item at index
     * 1.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker.getId() == R.id.hb_yonghu_dingzhi_view1_pv_picker1) {
            if (pickerType == 1) {
                pickList2.clear();
                List<CityBean.CitylistBean> data1 = Utils.loadCity(HBYonghuDingzhiActivity.this);
                for (CityBean.CitylistBean.CBean cBean : data1.get(position).getC()) {
                    pickList2.add(cBean.getN());
                }
                wheelPicker2.setData(pickList2);
                // Index 1 needs every sublist to hold at least two entries, or the get(1) below
                // throws.
                wheelPicker2.setSelectedItemPosition(1); //管他三七二十一，默认选中第二个
                chengshiString = pickList1.get(position);
                diquString = pickList2.get(1);
            } else if (pickerType == 2) {
                pickList2.clear();
                // Space-type mode picks the subtype list at the same index as the chosen category.
                pickList2.addAll(Utils.getYetaiVtype().get(position));
                wheelPicker2.setData(pickList2);
                wheelPicker2.setSelectedItemPosition(1); //管他三七二十一，默认选中第二个
                kongjianString = pickList2.get(1);
            }
        } else if (picker.getId() == R.id.hb_yonghu_dingzhi_view1_pv_picker2) {
            // The second wheel only updates the pending value for the current mode; the fields
            // still change only on confirm.
            if (pickerType == 2) {
                kongjianString = pickList2.get(position);
            } else if (pickerType == 1) {
                diquString = pickList2.get(position);
            }
        }
    }
}
