/*
 * Shows a list of program types, each as a name and a background picture taken from a ProgramType,
 * and reports taps through the EventBus rather than a callback. A tap posts two MessageEvents in
 * turn: first the one-based row number as text, then the fixed signal "CLICK_DIALOG". Subscribers
 * therefore get the choice before the close signal.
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

public class ServiceDownAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * notified.
     */
    private final List<ProgramType> programTypeList;

    public ServiceDownAdapter(Context context, List<ProgramType> programTypeList) {
        this.context = context;
        this.programTypeList = programTypeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root layout parameters of the item layout are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_down_dialog,null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TextView typeName = (TextView) holder.getViewById(R.id.tv_down_name);
        ImageView imageView = (ImageView) holder.getViewById(R.id.iv_down_pic);
        typeName.setText(programTypeList.get(position).name);
        imageView.setBackgroundResource(programTypeList.get(position).imgResId);
        // position is fixed when the row is bound; tapping the third row (position 2) posts "3"
        // and then "CLICK_DIALOG".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送被点击项的序号（从1开始）
                EventBus.getDefault().post(new MessageEvent("" + (position+1)));
                EventBus.getDefault().post(new MessageEvent("CLICK_DIALOG"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return programTypeList.size();
    }
}
