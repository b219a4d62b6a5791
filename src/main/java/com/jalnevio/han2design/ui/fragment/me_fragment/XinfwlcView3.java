/*
 * Runs a three-step form inside one Fragment, using the visibility of view1, view2 and view3 to
 * mark the current step. Step 1 collects a province and a city from two linked wheels filled by
 * Utils.loadCity, plus an address. Step 2 collects an area value and a building-area or
 * usable-area choice. Next on step 2 posts everything to a server. A reply with status 200 then
 * fills the step-3 summary and calls view3UploadSuc on the delegate. Every click first requires a
 * stored token and otherwise opens TelephoneActivity. The host supplies yetainString and the
 * delegate, and allocView resets the form to step 1.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.CityBean;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.utils.Utils;
import com.itheima.wheelpicker.WheelPicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class XinfwlcView3 extends Fragment implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    EditText shenfen;
    EditText chengshi;

    EditText dizhi;
    EditText pingfangmi;
    TextView jianzhutxt;
    ImageView jianzhuimg;
    TextView shiyongtxt;
    ImageView shiyongimg;

    //view1的定位
    ImageView dingwei;
    //返回和下一步
    ImageView imageView1;
    ImageView imageView2;


    /**
     * view3UploadSuc is called from showView3 after a successful upload. view3BackAction is called
     * when Back is tapped on step 1.
     */
    public interface View3Delegate {
        void view3UploadSuc();

        void view3BackAction();
    }

    //滚轮
    LinearLayout pickerMainView;
    WheelPicker wheelPicker1;
    WheelPicker wheelPicker2;
    List<String> pickList1;
    List<String> pickList2;

    //页面状态
    LinearLayout view1;
    LinearLayout view2;
    LinearLayout view3;

    /**
     * Set only by the host. It is shown in the summary and sent as xq_yetai.
     */
    private String yetainString;
    public void setYetainString(String yetainString) {
        this.yetainString = yetainString;
    }

    //view3的其它控件
    TextView view3Text1;
    TextView view3Text2;
    TextView view3Text3;
    TextView view3Text4;
    View3Delegate view3Delegate;

    /**
     * Uses fields assigned in onCreateView, so the host may call it only after the view exists.
     */
    public void allocView() {
        view3.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view1.setVisibility(View.VISIBLE);
    }

    public void setView3Delegate(View3Delegate view3Delegate) {
        this.view3Delegate = view3Delegate;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.xinfwlcview3, container, false);

        view1 = (LinearLayout) view.findViewById(R.id.xinfwlcview3_view1);
        // The four step-1 views and both EditTexts are registered so that tapping any of them
        // opens the picker.
        view.findViewById(R.id.xinfwlcview3_view1_shenfen).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview3_view1_chengshi).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview3_view1_c_view1).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview3_view1_c_view2).setOnClickListener(this);
        shenfen = (EditText) view.findViewById(R.id.xinfwlcview3_view1_shenfen_edittext);
        chengshi = (EditText) view.findViewById(R.id.xinfwlcview3_view1_chengshi_edittext);
        shenfen.setOnClickListener(this);
        chengshi.setOnClickListener(this);


        view2 = (LinearLayout) view.findViewById(R.id.xinfwlcview3_view2);
        dizhi = (EditText) view.findViewById(R.id.xinfwlcview3_view1_xxdz_edittext);
        pingfangmi = (EditText) view.findViewById(R.id.xinfwlcview3_view2_mainji_edittext);
        view.findViewById(R.id.xinfwlcview3_view2_smianji1).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview3_view2_smianji2).setOnClickListener(this);
        jianzhutxt = (TextView) view.findViewById(R.id.xinfwlcview3_view2_text1);
        jianzhuimg = (ImageView) view.findViewById(R.id.xinfwlcview3_view2_img1);
        shiyongtxt = (TextView) view.findViewById(R.id.xinfwlcview3_view2_text2);
        shiyongimg = (ImageView) view.findViewById(R.id.xinfwlcview3_view2_img2);

        view3 = (LinearLayout) view.findViewById(R.id.xinfwlcview3_view3);
        view.findViewById(R.id.xinfwlcview3_view1_dingwei).setOnClickListener(this);
        view.findViewById(R.id.xinfwlc_view3_quxiao).setOnClickListener(this);
        view.findViewById(R.id.xinfwlc_view3_queding).setOnClickListener(this);
        dingwei = (ImageView) view.findViewById(R.id.xinfwlcview3_view1_dingwei_img);

        imageView1 = (ImageView) view.findViewById(R.id.xinfwlcview3_img1);
        imageView2 = (ImageView) view.findViewById(R.id.xinfwlcview3_img2);
        view.findViewById(R.id.xinfwlcview3_xiayibu_1).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview3_xiayibu_2).setOnClickListener(this);


        pickerMainView = (LinearLayout) view.findViewById(R.id.hb_xinfwlc_view3_pv);
        // The picker starts hidden and appears only when a step-1 field is tapped.
        pickerMainView.setVisibility(View.GONE);
        pickList1 = new ArrayList<>();
        pickList2 = new ArrayList<>();

        pickList1.clear();
        pickList2.clear();

        // The first wheel lists every province. The second starts with the cities of index 1,
        // matching the first wheel's preselected position 1.
        List<CityBean.CitylistBean> cityList=Utils.loadCity(getContext());
        for(CityBean.CitylistBean citylistBean:cityList){
            pickList1.add(citylistBean.getP());
        }
        List<CityBean.CitylistBean.CBean> cList=cityList.get(1).getC();
        for(CityBean.CitylistBean.CBean cBean:cList){
            pickList2.add(cBean.getN());
        }

        wheelPicker1 = (WheelPicker) view.findViewById(R.id.hb_xinfwlc_view3_pv_picker1);
        wheelPicker1.setOnItemSelectedListener(this);
        wheelPicker1.setData(pickList1);
        wheelPicker1.setSelectedItemPosition(1);
        wheelPicker2 = (WheelPicker) view.findViewById(R.id.hb_xinfwlc_view3_pv_picker2);
        wheelPicker2.setOnItemSelectedListener(this);
        wheelPicker2.setData(pickList2);
        wheelPicker2.setSelectedItemPosition(1);

        // These staged values start at the wheels' defaults, so confirming without scrolling still
        // fills both fields.
        shenfenString = pickList1.get(1);
        diquString = pickList2.get(1);


        view3Text1 = (TextView) view.findViewById(R.id.xinfwlcview3_view3_yetai);
        view3Text2 = (TextView) view.findViewById(R.id.xinfwlcview3_view3_shengfendizhi);
        view3Text3 = (TextView) view.findViewById(R.id.xinfwlcview3_view3_xiangxidizhi);
        view3Text4 = (TextView) view.findViewById(R.id.xinfwlcview3_view3_mainjixianxi);


        return view;
    }

    /**
     * shenfenString holds a province name (getP) and ends up in shenfen. diquString holds a city
     * name (getN) and ends up in chengshi.
     */
    String shenfenString;
    String diquString;


    /**
     * Defaults to building area. It picks both the summary label and the suffix sent in xq_mainji.
     */
    boolean isJianzhuMianji = true;

    @Override
    public void onClick(View v) {


        // The token check runs before any branch, so even Back and the picker need a stored token.
        if (TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
            startActivity(new Intent(getActivity(), TelephoneActivity.class));
            return;
        }

        // From step 1, Back goes to the host. From step 2, it returns to step 1. On step 3 neither
        // condition holds, so Back does nothing.
        if (v.getId() == R.id.xinfwlcview3_img1) {   //上一步
            if (view1.getVisibility() == View.VISIBLE) {
                view3Delegate.view3BackAction();
            } else {
                if (view2.getVisibility() == View.VISIBLE) {
                    view3.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view1.setVisibility(View.VISIBLE);
                }
            }

        } else if (v.getId() == R.id.xinfwlcview3_img2) {                           //下一步
            if (view1.getVisibility() == View.VISIBLE) {  //第一步可跳转

                // trim() makes whitespace-only input count as empty; for example, "  " has trimmed
                // length 0 and shows a hint toast.
                if(shenfen.getText().toString().trim().length()==0){
                    ToastUtil.showToast(chengshi.getHint().toString());
                    return;
                }

                if(dizhi.getText().toString().trim().length()==0){
                    ToastUtil.showToast(dizhi.getHint().toString());
                    return;
                }

                // The form reaches step 2 only after both step-1 checks pass.
                view3.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);

            } else if (view2.getVisibility() == View.VISIBLE) {
                //第二步可跳转
                if (pingfangmi.getText() == null || pingfangmi.getText().toString().trim().length() == 0) {
                    ToastUtil.showToast(pingfangmi.getHint().toString());
                    return;
                }

                // The step does not change here. It stays on step 2 until the server replies with
                // status 200, and each tap posts the form again.
                uploadInfo();

            } else {
                view3.getVisibility();
            }
        }
        /*
        什么情况需要跳出提示
         */
        else if (v.getId() == R.id.xinfwlcview3_view1_shenfen || v.getId() == R.id.xinfwlcview3_view1_chengshi
                || v.getId() == R.id.xinfwlcview3_view1_c_view1 || v.getId() == R.id.xinfwlcview3_view1_c_view2) {
            Log.e("xxxxxx", "wafwfewafewaefewf");
            // The wheels keep their last positions between openings.
            pickerMainView.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.xinfwlcview3_view1_dingwei) {
            dingwei.setImageResource(R.mipmap.hb_fwlcxuanze3);
        } else if (v.getId() == R.id.xinfwlc_view3_quxiao) {
            pickerMainView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.xinfwlc_view3_queding) {
            pickerMainView.setVisibility(View.GONE);
            // Confirm copies the staged wheel values into the EditTexts. Cancel leaves the fields
            // unchanged.
            shenfen.setText(shenfenString);
            chengshi.setText(diquString);
        } else if (v.getId() == R.id.xinfwlcview3_view2_smianji1) {      //建筑面积
            // Selects building area. The smianji2 branch below selects usable area.
            setJianzhuMianji(true);
        } else if (v.getId() == R.id.xinfwlcview3_view2_smianji2) {      //使用面积
            setJianzhuMianji(false);
        } else if (v.getId() == R.id.xinfwlcview3_xiayibu_1 || v.getId() == R.id.xinfwlcview3_xiayibu_2) {
            //按下一步处理
            View fakeView = new View(getContext());
            fakeView.setId(R.id.xinfwlcview3_img2);

            onClick(fakeView);
        }
    }

    /**
     * Hides both navigation images, so the summary offers no Back or Next.
     */
    private void showView3() {
        view3.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        view3Text1.setText(yetainString);
        view3Text2.setText(shenfen.getText().toString() + " | " + chengshi.getText().toString());
        view3Text3.setText(dizhi.getText().toString());
        // For example, an area of 120 with building area selected shows "120平方米 | 建筑面积".
        view3Text4.setText(pingfangmi.getText().toString() + "平方米 | " + (isJianzhuMianji ? "建筑面积" : "使用面积"));
        view3Delegate.view3UploadSuc();
    }

    /**
     * Uses the activity's decor view token, so the fragment must be attached when this runs.
     */
    protected void hideKeybord() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /*
    提交信息
     */
    private void uploadInfo() {

        hideKeybord();

        // The user's stored phone number is sent as xq_yonghu together with the form fields.
        String phoneNumber = SpUtil.getString(getContext(), ContentUtil.PHONE_NUMBER);
        HashMap<String, String> params = new HashMap<>();
        params.put("xq_leixing", "6");
        params.put("xq_yonghu", phoneNumber);
        params.put("xq_yetai", yetainString);
        // Joins the value and the area kind with '#', for example "120#建筑面积" or "120#使用面积".
        params.put("xq_mainji", pingfangmi.getText().toString().trim() + "#" + (isJianzhuMianji ? "建筑面积" : "使用面积"));
        params.put("xq_xxdizhi", dizhi.getText().toString().trim());
        // The shenfen field is sent as xq_chengshi, and the chengshi field as xq_diqu.
        params.put("xq_chengshi", shenfen.getText().toString().trim());
        params.put("xq_diqu", chengshi.getText().toString().trim());


        String url = "http://www.app-host.example/api/scxq";


        // All handling happens in parseNetworkResponse; onError and onResponse are empty, so a
        // failed request leaves step 2 shown with no message.
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        final String responseValue = response.body().string();
                        final JSONObject jsonObject = new JSONObject(responseValue);
                        // The UI changes are posted through ThreadUtils.runOnMainThread, since
                        // view updates need the main thread.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // optInt returns 0 when "status" is missing, so only an explicit
                                // 200 advances to the summary.
                                if (jsonObject.optInt("status") == 200) {
                                    showView3();
                                    ToastUtil.showToast("提交成功");
                                }
                            }
                        });
                        return null;
                    }

                });
    }


    /**
     * Recolours the two labels and swaps the two icons so that only the chosen option looks
     * active.
     */
    private void setJianzhuMianji(boolean is) {
        isJianzhuMianji = is;
        if (is) {
            jianzhutxt.setTextColor(getResources().getColor(R.color.color_666666));
            shiyongtxt.setTextColor(getResources().getColor(R.color.color_C3C3C3));
            jianzhuimg.setImageResource(R.mipmap.hb_fwlcxuanze3);
            shiyongimg.setImageResource(R.mipmap.hb_fwlcxuanze1);
        } else {
            shiyongtxt.setTextColor(getResources().getColor(R.color.color_666666));
            jianzhutxt.setTextColor(getResources().getColor(R.color.color_C3C3C3));
            shiyongimg.setImageResource(R.mipmap.hb_fwlcxuanze3);
            jianzhuimg.setImageResource(R.mipmap.hb_fwlcxuanze1);
        }
    }


    private void dingweiAction() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Changing the province reloads Utils.loadCity, refills the city list and resets it to index
     * 1. For example, position 5 loads cityList.get(5)'s cities and stages the second one, so each
     * province needs at least two cities.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker.getId() == R.id.hb_xinfwlc_view3_pv_picker1) {

            pickList2.clear();
            List<CityBean.CitylistBean> cityList=Utils.loadCity(getContext());
            List<CityBean.CitylistBean.CBean> cList=cityList.get(position).getC();
            for(CityBean.CitylistBean.CBean cBean:cList){
                pickList2.add(cBean.getN());
            }

            wheelPicker2.setData(pickList2);
            wheelPicker2.setSelectedItemPosition(1);

            shenfenString = pickList1.get(position);
            diquString = pickList2.get(1);

        } else if (picker.getId() == R.id.hb_xinfwlc_view3_pv_picker2) {
            // The position indexes pickList2, the same list the second wheel displays.
            diquString = pickList2.get(position);
        }
    }


}
