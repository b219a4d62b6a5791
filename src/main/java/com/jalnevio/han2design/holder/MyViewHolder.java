package com.jalnevio.han2design.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 提升list的ViewHolder 的全能适配器
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    public MyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Lookups are cached per id. An id that finds no view stores null, which reads as a miss, so
     * it is searched again on every call. The view is cast to the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
