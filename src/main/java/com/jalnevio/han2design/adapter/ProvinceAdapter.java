/*
 * Shows CityBean citylist entries that the caller adds, one item_city row each, with the entry's
 * getP() text.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.CityBean;

/**
 * 显示省份的Adapter, rows in item_city like CityAdapter; the text is getP().
 */
public class ProvinceAdapter extends ArrayAdapter<CityBean.CitylistBean> {
    LayoutInflater inflater;

    public ProvinceAdapter(Context context) {
        // Resource 0 is never used, because getView below builds every row itself.
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_city, null);
        TextView tv_city = (TextView) inflate.findViewById(R.id.tv_city);
        // getItem returns the CitylistBean at this position, and its p field is the province text.
        tv_city.setText(getItem(position).getP());
        return inflate;
    }
}
