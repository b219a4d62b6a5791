/*
 * ArrayAdapter that shows city entries as rows, each row displaying the entry's getN() text in an
 * item_city layout.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.CityBean;

/**
 * 显示城市的Adapter
 */

public class CityAdapter extends ArrayAdapter<CityBean.CitylistBean.CBean>{
    LayoutInflater inflater;

    /**
     * Passes 0 as the resource id because getView below inflates its own layout instead of using
     * ArrayAdapter's default row.
     */
    public CityAdapter(Context context){
        super(context,0);
        inflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row; convertView is not used.
        View inflate = inflater.inflate(R.layout.item_city, null);
        TextView tv_city = (TextView) inflate.findViewById(R.id.tv_city);
        ImageView iv_next = (ImageView) inflate.findViewById(R.id.iv_city_next);
        tv_city.setText(getItem(position).getN());
        return inflate;
    }
}
