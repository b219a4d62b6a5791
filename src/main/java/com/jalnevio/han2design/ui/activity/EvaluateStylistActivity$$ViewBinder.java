/*
 * Looks up the back button and the publish button in the source and gives each a
 * DebouncingOnClickListener that passes the clicked view to the activity's onClick, which tells
 * them apart by id.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

public class EvaluateStylistActivity$$ViewBinder<T extends EvaluateStylistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the layout lacks the id, and the
    // string describes the binding in that error.
    view = finder.findRequiredView(source, R.id.evaluate_iv_prepage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
