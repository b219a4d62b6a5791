/*
 * Connects six views of the details screen to the one onClick method of the activity. Each view is
 * looked up by id in source and given a debouncing listener that passes the clicked view on, so a
 * burst of quick taps counts as a single click. No view is stored in a field.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

public class DetailsActivity$$ViewBinder<T extends com.jalnevio.han2design.ui.activity.DetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the layout has no view with that id. The "method 'onClick'" text
   * names the binding in that error message. Reusing the local view variable is safe because each
   * listener captures only target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_userPic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detali_product, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_iv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_iv_like, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.detail_ll_consult, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nothing was stored during bind, so unbind has nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}
