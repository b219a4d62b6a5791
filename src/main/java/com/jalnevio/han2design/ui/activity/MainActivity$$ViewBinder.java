/*
 * Wires the korea, collect and message buttons of MainActivity to its onViewClicked handler, each
 * through a ButterKnife debouncing click listener.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View koreaView;
    // Fails with an exception naming onViewClicked if the layout lacks this id; the two lookups
    // below work the same way.
    koreaView = finder.findRequiredView(source, R.id.rb_bottom_korea, "method 'onViewClicked'");
    koreaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    View collectView;
    collectView = finder.findRequiredView(source, R.id.rb_bottom_collec, "method 'onViewClicked'");
    collectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    View messageView;
    messageView = finder.findRequiredView(source, R.id.rb_bottom_message, "method 'onViewClicked'");
    messageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Left empty because bind stores no views on the target, so there is nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}
