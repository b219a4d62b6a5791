/*
 * General RecyclerView adapter that builds an optional header, body rows and an optional footer
 * from one ItemType list. Each item's marker interface picks its row kind. Header and body rows
 * inflate caller-given layout ids, the footer is a FootViewLayout built in code, and binding goes
 * to an ItemViewHolderListener. After setHeadView or isShowFoot, update() brings the HeadBean at
 * index 0 and the trailing FootBean in line with those settings and refreshes. The constructor
 * keeps the caller's existing items.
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
import com.jalnevio.han2design.view.FootViewLayout;

import java.util.ArrayList;
import java.util.List;

public class FinalAdapter extends RecyclerView.Adapter {
    public static final int HEADTYPE = 0;
    public static final int BODYTYPE = 1;
    public static final int FOOTTYPE = 2;
    private List<ItemType> mShowItems = new ArrayList<>(); // 条目集合
    private ItemViewHolderListener mItemViewHolderListener; // 创建视图的接口
    private int bodyView = 0; //创建视图的布局,接口中创建的时候使用
    private int headLayout = 0; //头视图的布局,进行创建
    private FootViewLayout mFootViewLayout; //脚视图用于显示
    private boolean isShowFootView = false; // 是否显示脚视图,默认不显示

    /**
     * Stores the caller's list by reference without clearing it, so both sides see the same items.
     */
    public FinalAdapter(List<ItemType> items, ItemViewHolderListener holderListener, int bodyView) {
        this.mShowItems = items;
        this.mItemViewHolderListener = holderListener;
        this.bodyView = bodyView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mShowItems.get(position) instanceof BodyType) { // 创建身体部分
            return BODYTYPE;
        } else if (mShowItems.get(position) instanceof HeadType) { // 创建头部
            return HEADTYPE;
        } else if (mShowItems.get(position) instanceof FootType) { //创建脚步
            return FOOTTYPE;
        }
        return BODYTYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case HEADTYPE:
                // Needs a non-zero headLayout from setHeadView; update() only inserts a header
                // item when that id is set.
                itemView = LayoutInflater.from(parent.getContext()).inflate(headLayout, parent, false);
                break;
            case BODYTYPE:
                if (bodyView == 0) {
                    new RuntimeException("请传入bodyItem");
                }
                itemView = LayoutInflater.from(parent.getContext()).inflate(bodyView, parent, false);
                break;
            case FOOTTYPE:
                // Only the newest footer instance is kept, and each footer bind receives that one.
                mFootViewLayout = new FootViewLayout(parent.getContext());
                itemView = mFootViewLayout;
                break;
        }
        return new MyViewHolder(itemView);
    }
    public void setHeadView(int headLayout){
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
                // The whole list is passed so the listener can index it with the adapter position,
                // which already includes any header slot.
                mItemViewHolderListener.bindBodyView(mViewHolder, position, mShowItems);
                break;
            case FOOTTYPE:
                mItemViewHolderListener.bindFootView(mFootViewLayout);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mShowItems.size();
    }

    /**
     * Callbacks that fill rows; implementers map adapter positions themselves, since the header
     * and footer occupy list slots.
     */
    public interface ItemViewHolderListener {
        // 创建头部视图
        void bindHeadView(MyViewHolder headViewHolder, final int position);

        // 创建身体视图
        void bindBodyView(final MyViewHolder holder, final int position, final List<ItemType> mShowItems);

        // 创建脚视图,用于上拉加载更多
        void bindFootView(FootViewLayout footView);
    }

    /**
     * 更新当前所显示的视图
     */
    public void update() {
        // 更新顶部视图
        if (headLayout > 0) {
            // 头视图还没有创建,所以添加数据源
            // 这时候加入头数据源,可能回造成数组超标异常,所以在更新方法中加入头数据源
            if (mShowItems.isEmpty() || !(mShowItems.get(0) instanceof HeadType)) {
                // The header sits at index 0; an empty list gets the header alone.
                mShowItems.add(0, new HeadBean());
            }
        } else {
            // 没有头布局,有数据源,将数据源去除
            if (!mShowItems.isEmpty() && mShowItems.get(0) instanceof HeadType) {
                // Drops a stale header once headLayout is set back to 0, so the first body item
                // takes position 0.
                mShowItems.remove(0);
            }
        }

        // 更新脚视图
        for (int position = mShowItems.size() - 1; position >= 0; position--) {
            // Iterates in reverse so removals never shift an unchecked index; e.g. [B1, Foot, B2,
            // Foot] loses both footers and keeps [B1, B2].
            if (mShowItems.get(position) instanceof FootType) {
                mShowItems.remove(position);
            }
        }
        if (isShowFootView) {
            // Re-added at the end so the footer follows any body items appended since the last
            // update.
            mShowItems.add(new FootBean());
        }
        // 更新适配器
        notifyDataSetChanged();
    }

    /**
     * 是否显示脚视图
     *
     * @param isShowFootView true 显示
     */
    public void isShowFoot(boolean isShowFootView) {
        // Has no visible effect until update() is called.
        this.isShowFootView = isShowFootView;
    }

}
