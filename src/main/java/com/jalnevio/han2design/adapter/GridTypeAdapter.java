/*
 * RecyclerView adapter that lists a stylist's style types, turning each type's dic_value key into
 * a display name through TypenName.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.StylistCollectBean;
import com.jalnevio.han2design.utils.TypenName;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情显示风格的
 */

public class GridTypeAdapter extends RecyclerView.Adapter<GridTypeAdapter.MyViewHolder> {
    private Context mContext;
    private List<StylistCollectBean.ObjBean.CkuDicTypesBean> mType=new ArrayList<>();
    public GridTypeAdapter(Context mContext,List<StylistCollectBean.ObjBean.CkuDicTypesBean> type) {
        this.mContext=mContext;
        // The list is kept by reference, and its size drives getItemCount.
        this.mType=type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so item_gridtype's layout params
        // apply without adding the view twice.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gridtype,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The shown text is whatever TypenName.getValueByKey returns for this item's dic_value.
        holder.typeName.setText(TypenName.getValueByKey(mType.get(position).getDic_value()));
    }

    @Override
    public int getItemCount() {
        return mType.size();
    }

    /**
     * Looks up the typename TextView once per inflated row, so binding needs no repeated view
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView typeName;
        public MyViewHolder(View itemView) {
            super(itemView);
            typeName= (TextView) itemView.findViewById(R.id.typename);
        }

    }
}
