/*
 * Fills a grid of service type names. Each row shows the text that TypenName.getValueByKey returns
 * for that entry's dic_value, and the item count is the size of the list given to the constructor.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.StylistBean;
import com.jalnevio.han2design.utils.TypenName;

import java.util.ArrayList;
import java.util.List;

public class TypeServiceAdapter extends RecyclerView.Adapter<TypeServiceAdapter.MyViewHolder>{
    private Context mContext;
    private List<StylistBean.ObjBean.CkuDicTypesBean> mType = new ArrayList<>();

    public TypeServiceAdapter(Context context,List<StylistBean.ObjBean.CkuDicTypesBean> typelist) {
        // The caller's list replaces the empty default and is kept by reference, so later changes
        // to it appear once the adapter is notified.
        this.mType = typelist;
        this.mContext = context;
    }

    @Override
    public TypeServiceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_gridtype,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TypeServiceAdapter.MyViewHolder holder, int position) {
        holder.typeName.setText(TypenName.getValueByKey(mType.get(position).getDic_value()));
    }

    @Override
    public int getItemCount() {
        return mType.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView typeName;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The single view is found once per holder, so each bind is one setText.
            typeName = (TextView) itemView.findViewById(R.id.typename);
        }
    }
}
