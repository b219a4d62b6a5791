/*
 * Shows a designer's deal records, each row with the project type, a count, and a price prefixed
 * by the stylist_renmingbi string. The flag given at construction picks one style for all rows.
 * With "2", the three texts are recolored with colorservicergbg and the groupbiacks picture is
 * placed to the right of the price; any other value leaves the layout's defaults.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.StylistDetailBean;
import com.jalnevio.han2design.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StylistTradingRecordAdapter extends RecyclerView.Adapter<StylistTradingRecordAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private List<StylistDetailBean.ObjBean.ClinchBean> mDatas = new ArrayList<>();
    /**
     * Style switch read on every bind; it must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private String mFlag;
    public StylistTradingRecordAdapter(Context context,List<StylistDetailBean.ObjBean.ClinchBean> datas,String flag) {
        this.mContext = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(mContext);
        mFlag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_deal_layout,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTvDealProgram.setText(mDatas.get(position).getCkc_type());
        // The count is turned into text first; if the getter returns an int, passing it bare to
        // setText would be read as a string resource id.
        holder.mTvDealNumber.setText(String.valueOf(mDatas.get(position).getTypeNum()));
        // The price is converted with String.valueOf and appended after the currency string taken
        // from resources.
        holder.mTvDealPrice.setText(Utils.getResources().getString(R.string.stylist_renmingbi) + String.valueOf(mDatas.get(position).getCkc_price()));
        switch (mFlag){
            case "2":
                holder.mTvDealProgram.setTextColor(Utils.getResources().getColor(R.color.colorservicergbg));
                holder.mTvDealNumber.setTextColor(Utils.getResources().getColor(R.color.colorservicergbg));
                holder.mTvDealPrice.setTextColor(Utils.getResources().getColor(R.color.colorservicergbg));
                Drawable drawable = Utils.getResources().getDrawable(R.mipmap.groupbiacks);
                // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
                // set to its minimum size first; without this the picture would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvDealPrice.setCompoundDrawables(null,null,drawable,null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder  extends RecyclerView.ViewHolder{
        TextView mTvDealProgram;
        TextView mTvDealNumber;
        TextView mTvDealPrice;
        public MyViewHolder(View view) {
            super(view);
            mTvDealProgram = (TextView) view.findViewById(R.id.tv_deal_program);
            mTvDealNumber = (TextView) view.findViewById(R.id.tv_deal_number);
            mTvDealPrice = (TextView) view.findViewById(R.id.tv_deal_price);
        }
    }
}
