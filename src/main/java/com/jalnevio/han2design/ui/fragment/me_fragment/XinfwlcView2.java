/*
 * Shows a screen with six option tiles, two contact views and a two-wheel picker, and reports user
 * choices to a host through XinfwlcView2Delegate. Clicks on the contact views and on the picker's
 * OK button go to the delegate, so the host must call setXinfwlcView2Delegate before those views
 * can be clicked. A tile click hides the picker if it is visible; otherwise it opens a
 * ShouyeXunjiaXinDialog2. The wheels are linked: the first wheel's position picks which
 * Utils.getYetaiVtype() list fills the second wheel. kongjianString tracks the second wheel's
 * choice and is what OK reports.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.view.ShouyeXunjiaXinDialog2;
import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class XinfwlcView2 extends Fragment implements View.OnClickListener, WheelPicker.OnItemSelectedListener {


    /**
     * Callbacks the host implements; onOkButtonClickAction receives the current kongjianString.
     */
    public interface XinfwlcView2Delegate {

        void onView2WeixinClickAction();

        void onView2DianhuaClickAction();

        void onOkButtonClickAction(String space);
    }


    /**
     * Stays null until the setter runs, and onClick uses it without a check.
     */
    private XinfwlcView2Delegate xinfwlcView2Delegate;

    public void setXinfwlcView2Delegate(XinfwlcView2Delegate xinfwlcView2Delegate) {
        this.xinfwlcView2Delegate = xinfwlcView2Delegate;
    }


    LinearLayout view1MainPickerView;

    WheelPicker wheelPicker1;
    WheelPicker wheelPicker2;
    List<String> pickList1;
    List<String> pickList2;


    /**
     * Second-wheel selection. It starts at pickList2 index 1 in onCreateView, onItemSelected
     * updates it, and the OK click reads it.
     */
    String kongjianString;

    @Override
    public void onClick(View v) {
        // Only the views registered in onCreateView call this, so the final else branch handles
        // exactly the six xinfwlcview2_1 to _6 tiles.
        if (v.getId() == R.id.xinfwlcview2_dianhua) {            //打电话
            xinfwlcView2Delegate.onView2DianhuaClickAction();
        } else if (v.getId() == R.id.xinfwlcview2_weixin) {     //微信
            xinfwlcView2Delegate.onView2WeixinClickAction();
        } else if (v.getId() == R.id.xinfwlc_view2_pv_cancel || v.getId() == R.id.xinfwlc_view2_pv_ok) {
            view1MainPickerView.setVisibility(View.GONE);

            if (v.getId() == R.id.xinfwlc_view2_pv_ok) {
                xinfwlcView2Delegate.onOkButtonClickAction(kongjianString);
            }

        } else {
            // A tile click acts as a toggle: it first closes an open picker, and only a click with
            // the picker closed opens the dialog.
            if (view1MainPickerView.getVisibility() == View.VISIBLE) {
                view1MainPickerView.setVisibility(View.GONE);
            } else {
                pickList2.clear();

                ShouyeXunjiaXinDialog2 shouyeXunjiaXinDialog2=new ShouyeXunjiaXinDialog2(getContext());
                shouyeXunjiaXinDialog2.setListerDelegate(new ShouyeXunjiaXinDialog2.ShouyeXunjiaXinDialog2Delegate() {
                    @Override
                    public void okButtonClickAction() {
                        // TextUtils.isEmpty treats a missing (null) or empty stored token alike,
                        // sending the user to TelephoneActivity instead of the web page.
                        if (!TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
                            Intent hbbaojialei=new Intent(XinfwlcView2.this.getContext(), HBBaoJiaLeiWangyeActivity.class);
                            hbbaojialei.putExtra("webUrl","http://www.app-host.example/appweb/webbj1");
                            startActivity(hbbaojialei);
                        } else {
                            startActivity(new Intent(getContext(), TelephoneActivity.class));
                        }
                    }
                });
                shouyeXunjiaXinDialog2.show();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.xinfwlcview2, container, false);


        view.findViewById(R.id.xinfwlcview2_1).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview2_2).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview2_3).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview2_4).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview2_5).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview2_6).setOnClickListener(this);

        view.findViewById(R.id.xinfwlcview2_dianhua).setOnClickListener(this);
        view.findViewById(R.id.xinfwlcview2_weixin).setOnClickListener(this);

        view1MainPickerView = (LinearLayout) view.findViewById(R.id.xinfwlc_view2_pv);
        view.findViewById(R.id.xinfwlc_view2_pv_cancel).setOnClickListener(this);
        view.findViewById(R.id.xinfwlc_view2_pv_ok).setOnClickListener(this);

        // The lists are rebuilt on every view creation, so a recreated view starts again from the
        // defaults.
        pickList1 = new ArrayList<>();

        pickList1.addAll(Utils.getYetaiKtype());

        pickList2 = new ArrayList<>();
        // Index 1 matches the first wheel's preselected position 1, so both wheels start
        // consistent.
        pickList2.addAll(Utils.getYetaiVtype().get(1));
        wheelPicker1 = (WheelPicker) view.findViewById(R.id.xinfwlc_view2_pv_picker1);
        wheelPicker1.setOnItemSelectedListener(this);
        wheelPicker1.setData(pickList1);
        wheelPicker1.setSelectedItemPosition(1);
        wheelPicker2 = (WheelPicker) view.findViewById(R.id.xinfwlc_view2_pv_picker2);
        wheelPicker2.setOnItemSelectedListener(this);
        wheelPicker2.setData(pickList2);
        wheelPicker2.setSelectedItemPosition(1);

        // Assumes every list from getYetaiVtype has at least two entries, or get(1) throws.
        kongjianString = pickList2.get(1);


        return view;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // When the first wheel moves, the second wheel's list is refilled and reset to index 1.
        // For example, position 3 loads getYetaiVtype().get(3) and takes its second entry as
        // kongjianString.
        if (picker.getId() == R.id.xinfwlc_view2_pv_picker1) {
            pickList2.clear();
            pickList2.addAll(Utils.getYetaiVtype().get(position));
            wheelPicker2.setData(pickList2);
            wheelPicker2.setSelectedItemPosition(1);

            kongjianString = pickList2.get(1);

        } else if (picker.getId() == R.id.xinfwlc_view2_pv_picker2) {
            // The position indexes pickList2, which is the same list the second wheel displays.
            kongjianString = pickList2.get(position);
        }
    }
}
