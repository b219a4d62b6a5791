/*
 * Supplies the two views used by the BaseFragment loading hooks: an inflated list layout as
 * content, and a no-data page showing the no-works picture with the text "没有订单". loadNetData
 * returns null, so no data is fetched here.
 */
package com.jalnevio.han2design.ui.fragment.message_fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.fragment.BaseFragment;

public class HBXitongXiaoxiFragment extends BaseFragment {

    @Override
    protected Object loadNetData() {
        return null;
    }

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView noDataImage = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView noDataTxt = (TextView) view.findViewById(R.id.no_data_text);
        noDataImage.setImageResource(R.mipmap.no_works);
        noDataTxt.setText("没有订单");
        return view;
    }

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        // Passing the container with attachToRoot false gives the layout its parent's layout
        // params without adding it to the parent.
        return inflater.inflate(R.layout.hb_xiaoxi_listview_fragment, container,false);
    }
}
