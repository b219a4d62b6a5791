/*
 * Binds the three footer views of a MessageFootViewLayout by id and wires the click on text_bottom
 * to its onViewClicked; unbind clears the same fields. ButterKnife.bind in MessageFootViewLayout
 * reaches it and passes the inflated view as the source to search.
 */
package com.jalnevio.han2design.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

public class MessageFootViewLayout$$ViewBinder<T extends MessageFootViewLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the source, so a
    // layout lacking any of these views breaks binding.
    view = finder.findRequiredView(source, R.id.text_bottom, "field 'textBottom' and method 'onViewClicked'");
    target.textBottom = finder.castView(view, R.id.text_bottom, "field 'textBottom'");
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_foot_layout_loading, "field 'llFootLayoutLoading'");
    target.llFootLayoutLoading = finder.castView(view, R.id.ll_foot_layout_loading, "field 'llFootLayoutLoading'");
    view = finder.findRequiredView(source, R.id.ll_foot_layout_no_more, "field 'llFootLayoutNoMore'");
    target.llFootLayoutNoMore = finder.castView(view, R.id.ll_foot_layout_no_more, "field 'llFootLayoutNoMore'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays on the view.
    target.textBottom = null;
    target.llFootLayoutLoading = null;
    target.llFootLayoutNoMore = null;
  }
}
