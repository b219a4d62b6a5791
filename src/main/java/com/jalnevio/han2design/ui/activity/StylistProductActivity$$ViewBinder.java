/*
 * Connects the works-list screen's views to its fields and its click handler. bind assigns four
 * required fields, and gives the back image and the consult row debounced listeners that call
 * target.onClick. unbind nulls the four fields after the screen is done.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnevio.han2design.R;

public class StylistProductActivity$$ViewBinder<T extends StylistProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing. castView converts the found view to the
    // field's declared type and names the field in any error.
    view = finder.findRequiredView(source, R.id.stylist_product_name, "field 'mStylistProductName'");
    target.mStylistProductName = finder.castView(view, R.id.stylist_product_name, "field 'mStylistProductName'");
    view = finder.findRequiredView(source, R.id.stylist_product_content, "field 'mStylistProductContent'");
    target.mStylistProductContent = finder.castView(view, R.id.stylist_product_content, "field 'mStylistProductContent'");
    // This view is both stored in a field and made clickable.
    view = finder.findRequiredView(source, R.id.stylist_product_prepager, "field 'mStylistProductPrepager' and method 'onClick'");
    target.mStylistProductPrepager = finder.castView(view, R.id.stylist_product_prepager, "field 'mStylistProductPrepager'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stylistproduct_bottom, "field 'mStylistproductBottom'");
    target.mStylistproductBottom = finder.castView(view, R.id.stylistproduct_bottom, "field 'mStylistproductBottom'");
    // The consult row gets only a listener here; the activity finds it again with findViewById.
    view = finder.findRequiredView(source, R.id.detail_ll_consult, "method 'onClick'");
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
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mStylistProductName = null;
    target.mStylistProductContent = null;
    target.mStylistProductPrepager = null;
    target.mStylistproductBottom = null;
  }
}
