/*
 * Fills the rows of an evaluation list from EvaluateBean.ObjBean entries. Each row shows an
 * avatar, name, price, province, project, area, star rating, comment, time, an optional designer
 * reply and a strip of attached pictures. Images are loaded with Glide, and the avatar falls back
 * to a default picture when loading fails. Empty fields are cleared or hidden explicitly, and the
 * picture strip is rebuilt on each bind, because RecyclerView reuses row views and would otherwise
 * show an earlier entry's content.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.EvaluateBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalnevio.han2design.view.RatingBar;

import java.util.List;

public class StylistEvalutAdapter extends RecyclerView.Adapter<StylistEvalutAdapter.MyViewHolder>{
    private Context mContext;
    /**
     * Inflater supplied by the caller and used only for the picture cells; the rows themselves are
     * inflated from mContext.
     */
    private LayoutInflater inflater;
    private List<EvaluateBean.ObjBean> mDatas;
    public StylistEvalutAdapter(Context context,List<EvaluateBean.ObjBean> datas, LayoutInflater mInflater) {
        this.mContext = context;
        this.mDatas = datas;
        this.inflater = mInflater;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_more_evaluate,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide loads the avatar asynchronously into the row's circular view; a failed load shows
        // myfragment_deflut instead.
        Glide.with(mContext).load(mDatas.get(position).getCkf_url()).error(R.mipmap.myfragment_deflut).into(holder.mEvaluatCivPic);
        holder.mEvaluatTvName.setText(mDatas.get(position).getCm_Name());
        holder.mEvaluateTvPrice.setText(mDatas.get(position).getCkc_price());
        mDatas.get(position).getCkc_city().equals("");
        // The string getters used here must not return null, because equals and length are called
        // directly on their results.
        if(!mDatas.get(position).getDic_Name().equals("")){
            // The project name is wrapped in " I " separators; an empty name clears the view, which
            // a recycled row may still fill.
            holder.mEvaluatTvProgram.setText(" I " + mDatas.get(position).getDic_Name() + " I ");
        } else {
            holder.mEvaluatTvProgram.setText("");
        }
        // The area text gets a unit appended: "m".concat runs first, and the result is then joined
        // to the acreage. An empty acreage clears the view, for the same reuse reason as the
        // project name.
        if(!mDatas.get(position).getCkc_acreage().equals("")){
            holder.mEvaluatTvSize.setText(mDatas.get(position).getCkc_acreage() + "m".concat("\u00B2"));
        } else {
            holder.mEvaluatTvSize.setText("");
        }
        holder.mEvaluatTvAddress.setText(mDatas.get(position).getCkc_province());
        // getEval must be a decimal string such as "4.5"; otherwise Float.parseFloat throws
        // NumberFormatException, and a null value gives a NullPointerException.
        holder.mEvaluatRbStar.setStar(Float.parseFloat(mDatas.get(position).getEval()));
        holder.mEvaluatTvContent.setText(mDatas.get(position).getCke_comments());
        // 判断是否有设计师的回复内容，如果没有就隐藏背景和回复内容
        String stylistReply = mDatas.get(position).getCkr_common();
        // The reply corner and the reply text are shown or hidden together, so a reused row never
        // keeps a previous reply.
        if(stylistReply.length() == 0 || stylistReply.equals("")) {
            holder.mEvaluatIvCorner.setVisibility(View.GONE);
            holder.mEvaluatStylistReply.setVisibility(View.GONE);
        } else {
            holder.mEvaluatIvCorner.setVisibility(View.VISIBLE);
            holder.mEvaluatStylistReply.setVisibility(View.VISIBLE);
            // The \r\n puts the reply on the line below its label.
            holder.mEvaluatStylistReply.setText("示例设计回复:\r\n" + stylistReply);
        }
        holder.mEvaluatTvTime.setText(mDatas.get(position).getCke_createTime());
        List<EvaluateBean.ObjBean.EvalFileBean> postsList = mDatas.get(position).getEvalFile();
        //根据发帖的图片数量来展示图片
        // A recycled row still holds its earlier item's pictures, so they go first.
        holder.mEvaluatPic.removeAllViews();
        // An empty list leaves the strip empty after the removal above.
        if(postsList.size() != 0) {
            for (int i = 0; i < postsList.size(); i++) {
                Log.e("TAG", postsList.size()+"");
                // Each picture gets its own cell, inflated without a parent and appended in list
                // order, so three files give three cells.
                View view = inflater.inflate(R.layout.item_evaluate_pic,null);
                ImageView imageViewPic = (ImageView) view.findViewById(R.id.iv_evaluate_pic);
                Glide.with(mContext).load(postsList.get(i).getCkf_url()).into(imageViewPic);
                holder.mEvaluatPic.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding only has to set values.
     */
    public class MyViewHolder  extends RecyclerView.ViewHolder{
        CircleImageView mEvaluatCivPic;
        TextView mEvaluatTvName;
        TextView mEvaluateTvPrice;
        TextView mEvaluatTvAddress;
        TextView mEvaluatTvProgram;
        TextView mEvaluatTvSize;
        RatingBar mEvaluatRbStar;
        TextView mEvaluatTvContent;
        TextView mEvaluatTvTime;
        ImageView mEvaluatIvCorner;
        TextView mEvaluatStylistReply;
        LinearLayout mEvaluatPic;
        public MyViewHolder(View view) {
            super(view);
            mEvaluatCivPic = (CircleImageView) view.findViewById(R.id.evaluat_civ_pic);
            mEvaluatTvName = (TextView) view.findViewById(R.id.evaluat_tv_name);
            mEvaluateTvPrice = (TextView) view.findViewById(R.id.evaluate_tv_price);
            mEvaluatTvAddress = (TextView) view.findViewById(R.id.evaluat_tv_address);
            mEvaluatTvProgram = (TextView) view.findViewById(R.id.evaluat_tv_program);
            mEvaluatTvSize = (TextView) view.findViewById(R.id.evaluat_tv_size);
            mEvaluatRbStar = (RatingBar) view.findViewById(R.id.evaluat_rb_star);
            mEvaluatTvContent = (TextView) view.findViewById(R.id.evaluat_tv_content);
            mEvaluatTvTime = (TextView) view.findViewById(R.id.evaluat_tv_time);
            mEvaluatIvCorner = (ImageView) view.findViewById(R.id.evaluat_reply_corner);
            mEvaluatStylistReply = (TextView) view.findViewById(R.id.evaluat_stylist_reply);
            mEvaluatPic = (LinearLayout) view.findViewById(R.id.ll_evaluate_pic);
        }
    }
}
