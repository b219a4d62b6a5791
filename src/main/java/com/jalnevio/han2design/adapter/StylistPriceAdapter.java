/*
 * Lists a designer's price categories. Each row shows a type name looked up by
 * TypenName.getValueByKey and a "¥  start~end" range built with StringUtils.formateNumString.
 * Clicks go through one shared listener: the adapter itself is registered on every row when the
 * row is created, and each bind stores the row's position in the view's tag. onClick reads that
 * tag back and forwards it to the OnItemClickListener, if one has been set.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.StylistDetailBean;
import com.jalnevio.han2design.utils.StringUtils;
import com.jalnevio.han2design.utils.TypenName;

import java.util.List;

public class StylistPriceAdapter extends RecyclerView.Adapter<StylistPriceAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater minflater;
    private List<StylistDetailBean.ObjBean.ClassIfyBean> mDatas;
    //定义接口一个接口
    public interface OnItemClickListener{
         /**
          * Receives the clicked row view and the position stored in its tag at the last bind.
          */
         void onItemClick(View view, int position);
    }
    //定义一个接口对象
    private OnItemClickListener mOnItemClickListener = null;

    public StylistPriceAdapter(Context mContext,List<StylistDetailBean.ObjBean.ClassIfyBean> mDatas){
        this.mContext = mContext;
        this.mDatas = mDatas;
        minflater = LayoutInflater.from(mContext);
    }
    @Override
    public StylistPriceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_prices_list,parent,false);
        // Registered once for each created view; the position comes from the tag, which every bind
        // refreshes, so a reused row reports its current position.
        MyViewHolder holder = new MyViewHolder(itemView);
        //将创建的View注册点击事件
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(StylistPriceAdapter.MyViewHolder holder, int position) {
        holder.priceType.setText(TypenName.getValueByKey(mDatas.get(position).getCkd_Value()));
        String startPrices = StringUtils.formateNumString(mDatas.get(position).getCkd_startprice());
        String endPrices = StringUtils.formateNumString(mDatas.get(position).getCkd_endprice());
        // The currency symbol and two spaces prefix the range, then the formatted start and end
        // prices are joined by "~".
        holder.officeSpacePrice.setText("¥"+"  " + startPrices + "~" + endPrices);
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView priceType;
        private TextView officeSpacePrice;

        public MyViewHolder(View view) {
            super(view);
            priceType = (TextView) view.findViewById(R.id.prices_type);
            officeSpacePrice = (TextView) view.findViewById(R.id.tv_office_space_price);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @Override
    public void onClick(View view) {
        // With no listener set, taps do nothing. The tag holds an Integer, which the cast unboxes;
        // a row bound at position 4 reports 4.
        if(mOnItemClickListener != null){
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }
}
