package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalnevio.han2design.R;

/**
 * 显示服务业态名称的Adapter: ArrayAdapter puts each name into tv_city of an item_city row, as
 * CityAdapter shows its cities.
 */
public class OfferProgramAdapter extends ArrayAdapter<String> {

    public OfferProgramAdapter(Context context) {
        super(context, R.layout.item_city, R.id.tv_city);
    }
}
