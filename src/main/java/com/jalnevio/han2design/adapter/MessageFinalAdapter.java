/*
 * Feeds a RecyclerView from one ItemType list holding an optional leading head item, body items
 * and an optional trailing foot item, picking each row's kind from the marker interface the item
 * implements. Rows are created here, the head from the setHeadView layout, bodies from the
 * constructor layout and the foot as a MessageFootViewLayout, while filling them is left to the
 * ItemViewHolderListener. setHeadView and isShowFoot only store settings; update() then rewrites
 * the item list to match and refreshes, so call them before update().
 */
package com.jalnevio.han2design.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevio.han2design.bean.FootBean;
import com.jalnevio.han2design.bean.HeadBean;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.BodyType;
import com.jalnevio.han2design.inteface.FootType;
import com.jalnevio.han2design.inteface.HeadType;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.view.MessageFootViewLayout;

import java.util.List;

/**
 * 消息列表适配器：同 FinalAdapter，脚视图是 MessageFootViewLayout
 */
public class MessageFinalAdapter extends RecyclerView.Adapter {
    public static final int HEADTYPE = 0;
    public static final int BODYTYPE = 1;
    public static final int FOOTTYPE = 2;
    /**
     * Kept by reference, so head and foot items that update() adds or removes appear in the
     * caller's list too.
     */
    private List<ItemType> mShowItems; // 条目集合
    private ItemViewHolderListener mItemViewHolderListener; // 创建视图的接口
    private int bodyView = 0; // 身体视图的布局
    private int headLayout = 0; // 头视图的布局
    private boolean isShowFootView = false; // 是否显示脚视图,默认不显示

    public MessageFinalAdapter(List<ItemType> items, ItemViewHolderListener holderListener, int bodyView) {
        this.mShowItems = items;
        this.mItemViewHolderListener = holderListener;
        this.bodyView = bodyView;
    }

    @Override
    public int getItemViewType(int position) {
        // BodyType is tested first, so an item with several marker interfaces becomes a body row,
        // and one with none falls back to BODYTYPE.
        if (mShowItems.get(position) instanceof BodyType) {
            return BODYTYPE;
        } else if (mShowItems.get(position) instanceof HeadType) {
            return HEADTYPE;
        } else if (mShowItems.get(position) instanceof FootType) {
            return FOOTTYPE;
        }
        return BODYTYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case HEADTYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(headLayout, parent, false);
                break;
            case FOOTTYPE:
                // Built in code rather than inflated, so onBindViewHolder can cast itemView back
                // to this class.
                itemView = new MessageFootViewLayout(parent.getContext());
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(bodyView, parent, false);
                break;
        }
        return new MyViewHolder(itemView);
    }

    public void setHeadView(int headLayout) {
        this.headLayout = headLayout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mViewHolder = (MyViewHolder) holder;
        switch (getItemViewType(position)) {
            case HEADTYPE:
                mItemViewHolderListener.bindHeadView(mViewHolder, position);
                break;
            case BODYTYPE:
                // position includes the head item, so the first body row is position 1 when a head
                // exists.
                mItemViewHolderListener.bindBodyView(mViewHolder, position, mShowItems);
                break;
            case FOOTTYPE:
                mItemViewHolderListener.bindFootView((MessageFootViewLayout) holder.itemView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mShowItems.size();
    }

    public interface ItemViewHolderListener {
        // 创建头部视图
        void bindHeadView(MyViewHolder headViewHolder, int position);

        // 创建身体视图
        void bindBodyView(MyViewHolder holder, int position, List<ItemType> mShowItems);

        // 创建脚视图,用于上拉加载更多
        void bindFootView(MessageFootViewLayout footView);
    }

    /**
     * 按头、脚的设置整理条目后刷新列表
     */
    public void update() {
        // headLayout above 0 means a head is wanted, so [A, B] becomes [head, A, B]; at 0, a
        // leading head item is dropped.
        if (headLayout > 0) {
            if (mShowItems.isEmpty() || !(mShowItems.get(0) instanceof HeadType)) {
                mShowItems.add(0, new HeadBean());
            }
        } else if (!mShowItems.isEmpty() && mShowItems.get(0) instanceof HeadType) {
            mShowItems.remove(0);
        }
        // 去掉所有脚条目,需要时在最后加一个
        for (int position = mShowItems.size() - 1; position >= 0; position--) {
            if (mShowItems.get(position) instanceof FootType) {
                mShowItems.remove(position);
            }
        }
        if (isShowFootView) {
            mShowItems.add(new FootBean());
        }
        notifyDataSetChanged();
    }

    /**
     * 是否显示脚视图
     *
     * @param isShowFootView true 显示
     */
    public void isShowFoot(boolean isShowFootView) {
        this.isShowFootView = isShowFootView;
    }
}
