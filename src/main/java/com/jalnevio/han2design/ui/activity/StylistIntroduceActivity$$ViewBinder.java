/*
 * Connects eight views of the stylist introduction layout to the activity's one onClick handler.
 * bind looks up each id in the source, fails if any is missing, and gives the view a debouncing
 * listener that passes the clicked view on to target.onClick. No fields are assigned here, so
 * unbind has nothing to clear.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnevio.han2design.R;

public class StylistIntroduceActivity$$ViewBinder<T extends StylistIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is not in the layout, and the quoted string names the
   * binding in that error. So each of these eight ids must exist in the activity's content view
   * before ButterKnife.bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stylist_detail_civ, "method 'onClick'");
    // DebouncingOnClickListener holds back repeat clicks that come too close together. doClick
    // hands on the raw View, so onClick tells the sources apart by view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stylist_detail_focus, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textView, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stylist_look_detail, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_icon_collect, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stylist_detail_talk, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stylist_detail_llshow, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only listeners are set, so there are no field references to null out. The listeners stay on
   * the views and still point at the target.
   */
  @Override public void unbind(T target) {
  }
}
