/*
 * Shows program types as rows of name and picture for the upper dialog, and reports taps through
 * the EventBus. A tap posts the one-based row number as text and then "UPDIALOG_HIDE", in that
 * order, so subscribers learn the choice before the hide signal.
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
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.bean.ProgramType;
import com.jalnevio.han2design.holder.MyViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ServiceUpAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private Context context;
    private List<ProgramType> programTypeList;

    public ServiceUpAdapter(Context context, List<ProgramType> programTypeList) {
        this.context = context;
        this.programTypeList = programTypeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout parameters of the item layout are dropped.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_up_dialog,null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TextView typeName = (TextView) holder.getViewById(R.id.tv_up_name);
        ImageView imageView = (ImageView) holder.getViewById(R.id.iv_up_pic);
        typeName.setText(programTypeList.get(position).name);
        // imgResId is applied as a background drawable resource, so it must be a valid drawable
        // id.
        imageView.setBackgroundResource(programTypeList.get(position).imgResId);
        // position is fixed when the row is bound; tapping the first row (position 0) posts "1"
        // and then "UPDIALOG_HIDE".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送被点击项的序号（从1开始）
                EventBus.getDefault().post(new MessageEvent("" + (position+1)));
                //通知隐藏弹窗
                EventBus.getDefault().post(new MessageEvent("UPDIALOG_HIDE"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return programTypeList.size();
    }
}
