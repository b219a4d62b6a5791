/*
 * Builds a RecyclerView list whose items are typed by marker interfaces: BodyType, HeadType and
 * FootType each map to a view type, and any other item is treated as body. Header rows inflate the
 * layout given to setHeadView, body rows inflate the layout passed to the constructor, and each
 * footer row is a newly built ServiceFootViewLayout. Binding of all three is handed to an
 * ItemViewHolderListener. update() reshapes the shared item list: it ensures a header at index 0
 * when a header layout is set, removes every footer, appends one if isShowFoot(true) was called,
 * then redraws everything.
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
import com.jalnevio.han2design.view.ServiceFootViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: HeadView 以及 FootView 均作为RecyclerView的 item，
 * 开发者只需自己填充HeadView 以及 BodyView,
 * 对应的实体类 需要实现{@link HeadType} 或 {@link FootType}
 */

public class ServiceFinalAdapter extends RecyclerView.Adapter {

    /**
     * 显示的集合
     */
    private List<ItemType> mShowItems = new ArrayList<>();

    /**
     * 各种类型的ViewHolder的回调接口
     */
    private ItemViewHolderListener mItemViewHolderListener;

    /**
     * These are the values getItemViewType returns.
     */
    public static final int HEADTYPE = 0;
    public static final int BODYTYPE = 1;
    public static final int FOOTTYPE = 2;
    /**
     * 自定义footView的Layout
     */
    private ServiceFootViewLayout mFootViewLayout;

    /**
     * Layout resource for body rows; 0 means none was given, and creating a body row then throws.
     */
    private int bodyView = 0;

    private int headLayout = 0;
    /* 底部View是否可见 */
    private boolean isShowFootView = false;

    /**
     * items is kept by reference, and update() inserts and removes header and footer entries in
     * it, so the caller's list changes too.
     */
    public ServiceFinalAdapter(List<ItemType> items, ItemViewHolderListener itemViewHolderListener, int body) {
        mShowItems = items;
        mItemViewHolderListener = itemViewHolderListener;
        bodyView = body;
    }


    @Override
    public int getItemViewType(int position) {
        // BodyType is tested first, so an item that implements several marker interfaces is drawn
        // as body.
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
        View itemView = null;
        switch (viewType) {
            case HEADTYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(headLayout, parent, false);
                break;
            case BODYTYPE:
                // The check is lazy: the exception surfaces when the first body row is created,
                // not in the constructor.
                if (bodyView == 0) {
                    throw new RuntimeException("请传入bodyItem");
                }
                itemView = LayoutInflater.from(parent.getContext()).inflate(bodyView, parent, false);
                break;
            case FOOTTYPE:
                // The newest footer view is remembered so that onBindViewHolder can pass it to
                // bindFootView.
                mFootViewLayout = new ServiceFootViewLayout(parent.getContext());
                itemView = mFootViewLayout;
                break;
            default:
                break;
        }
        //实例化ViewHolder
        return new MyViewHolder(itemView);

    }
    /**
     * Takes effect on the next update(), which adds the header entry when this is above 0 and
     * removes it otherwise.
     */
    public void setHeadView(int headView){
        this.headLayout=headView;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        switch (getItemViewType(position)) {
            case HEADTYPE:
                mItemViewHolderListener.bindHeadView(myViewHolder, position);
                break;
            case BODYTYPE:
                // position counts the header row when one is present, and the list passed on is
                // the same list that holds the header and footer entries, so body binding must
                // index it by adapter position.
                mItemViewHolderListener.bindBodyView(myViewHolder, position, mShowItems);
                break;
            case FOOTTYPE:
                mItemViewHolderListener.bindFootView(mFootViewLayout);
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mShowItems.size();
    }


    public void update() {
        // 1、处理表头
        if (headLayout > 0) {
            // A HeadBean is added only when index 0 is not already a header, so repeated update()
            // calls keep exactly one.
            if (mShowItems.isEmpty() || !(mShowItems.get(0) instanceof HeadType)) {
                mShowItems.add(0, new HeadBean());
            }
        } else {
            if (!mShowItems.isEmpty() && mShowItems.get(0) instanceof HeadType) {
                mShowItems.remove(0);
            }
        }

        // 2、处理表尾(删除所有的表尾实例)
        for (int i = mShowItems.size() - 1; i >= 0; i--) {
            // The scan runs from the end, so removing index i never shifts an entry not yet
            // checked. Example: [Head, B, Foot, Foot] loses index 3, then index 2, leaving [Head,
            // B].
            if (mShowItems.get(i) instanceof FootType) {
                mShowItems.remove(i);
            }
        }
        // 3、判断是否需要添加表尾（ 控制底部View的显示逻辑 ）
        if (isShowFootView) {
            // Appended after the cleanup, so after update() there is at most one footer and it is
            // the last entry. Example: [B, B] with a header layout and the footer on becomes
            // [Head, B, B, Foot].
            mShowItems.add(new FootBean());
        }
        // 4、刷新列表
        notifyDataSetChanged();
    }

    /**
     * 是否需要显示底部
     *
     * @param isShow true 显示，false不显示
     */
    public void isShowFoot(boolean isShow) {
        // Only records the choice; the list itself changes on the next update().
        isShowFootView = isShow;
    }


    /**
     * Callbacks the host code implements to fill each row type; the adapter itself only picks
     * which callback to call.
     */
    public interface ItemViewHolderListener {

        public void bindHeadView(MyViewHolder holder, int position);


        public void bindBodyView(MyViewHolder holder, int position, List<ItemType> lists);


        public void bindFootView(FootViewLayout footViewLayout);

        public void bindFootView(ServiceFootViewLayout footViewLayout);
    }
}
