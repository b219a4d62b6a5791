package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevio.han2design.R;

/**
 * 显示服务业态名称的Adapter, rows in item_city like CityAdapter.
 */
public class OfferProgramAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;

    public OfferProgramAdapter(Context context) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_city, null);
        TextView tv_city = (TextView) inflate.findViewById(R.id.tv_city);
        tv_city.setText(getItem(position));
        return inflate;
    }
}
