/*
 * Shows a designer's price categories as read-only rows, using the same item_prices_list layout as
 * the clickable variant. Each row has a type name from TypenName.getValueByKey and a "¥
 * start~end" range built with StringUtils.formateNumString. No click handling is attached, and
 * each row's iv_right image is hidden when the holder is created.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.StylistDetailBean;
import com.jalnevio.han2design.utils.StringUtils;
import com.jalnevio.han2design.utils.TypenName;

import java.util.List;

public class StylistPricesAdapter extends RecyclerView.Adapter<StylistPricesAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater minflater;
    private List<StylistDetailBean.ObjBean.ClassIfyBean> mDatas;

    public StylistPricesAdapter(Context mContext,List<StylistDetailBean.ObjBean.ClassIfyBean> mDatas){
        this.mContext = mContext;
        this.mDatas = mDatas;
        minflater = LayoutInflater.from(mContext);
    }
    @Override
    public StylistPricesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_prices_list,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StylistPricesAdapter.MyViewHolder holder, int position) {
        // Both texts are rewritten on every bind, so reused rows carry nothing over from earlier
        // entries.
        holder.priceType.setText(TypenName.getValueByKey(mDatas.get(position).getCkd_Value()));
        String startPrices = StringUtils.formateNumString(mDatas.get(position).getCkd_startprice());
        String endPrices = StringUtils.formateNumString(mDatas.get(position).getCkd_endprice());
        // The currency symbol and two spaces prefix the range, then the formatted start and end
        // prices are joined by "~".
        holder.officeSpacePrice.setText("¥"+"  " + startPrices + "~" + endPrices);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView priceType;
        private TextView officeSpacePrice;
        private ImageView mIvRight ;

        public MyViewHolder(View view) {
            super(view);
            priceType = (TextView) view.findViewById(R.id.prices_type);
            officeSpacePrice = (TextView) view.findViewById(R.id.tv_office_space_price);
            mIvRight = (ImageView) view.findViewById(R.id.iv_right);
            // Hidden once per holder; binding never changes this visibility, so the image stays
            // hidden when the row is reused.
            mIvRight.setVisibility(View.GONE);
        }
    }
}
