/*
 * Binds the views of ObtainOfferActivity's layout into the activity's annotated fields and sends
 * clicks on six of them to its onViewClicked method. Each ButterKnife.bind call runs bind once.
 * bind finds each id in the source through the Finder and casts it to the field's type. For
 * clickable views it also attaches a debouncing listener that passes on the clicked view. unbind
 * later sets all 21 fields back to null, so the fields are only usable between the two calls, and
 * bind needs the content view to exist first.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

/**
 * Typed on the concrete activity so bind can write its package-private fields directly instead of
 * going through reflection.
 */
public class ObtainOfferActivity$$ViewBinder<T extends com.jalnevio.han2design.ui.activity.ObtainOfferActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reuses one local view variable for each id that is both a field and a click target, so the
   * same instance gets cast and receives a listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id, and the quoted description names the field and
    // method in that error. castView uses its own description if the view's class does not match
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.obtain_delete, "field 'obtainDelete' and method 'onViewClicked'");
    target.obtainDelete = finder.castView(view, R.id.obtain_delete, "field 'obtainDelete'");
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // re-enabled it, so a quick double tap on save or delete reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Display-only views, like the title here, get a field but no listener.
    target.obtainTitle = finder.castView(finder.findRequiredView(source, R.id.obtain_title, "field 'obtainTitle'"), R.id.obtain_title, "field 'obtainTitle'");
    view = finder.findRequiredView(source, R.id.obtain_save, "field 'obtainSave' and method 'onViewClicked'");
    target.obtainSave = finder.castView(view, R.id.obtain_save, "field 'obtainSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.obtainTvCity = finder.castView(finder.findRequiredView(source, R.id.obtain_tv_city, "field 'obtainTvCity'"), R.id.obtain_tv_city, "field 'obtainTvCity'");
    target.obtainIvCity = finder.castView(finder.findRequiredView(source, R.id.obtain_iv_city, "field 'obtainIvCity'"), R.id.obtain_iv_city, "field 'obtainIvCity'");
    view = finder.findRequiredView(source, R.id.obtain_city_layout, "field 'obtainCityLayout' and method 'onViewClicked'");
    target.obtainCityLayout = finder.castView(view, R.id.obtain_city_layout, "field 'obtainCityLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.obtainTvType = finder.castView(finder.findRequiredView(source, R.id.obtain_tv_type, "field 'obtainTvType'"), R.id.obtain_tv_type, "field 'obtainTvType'");
    target.obtainIvType = finder.castView(finder.findRequiredView(source, R.id.obtain_iv_type, "field 'obtainIvType'"), R.id.obtain_iv_type, "field 'obtainIvType'");
    view = finder.findRequiredView(source, R.id.obtain_type_layout, "field 'obtainTypeLayout' and method 'onViewClicked'");
    target.obtainTypeLayout = finder.castView(view, R.id.obtain_type_layout, "field 'obtainTypeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.obtainEtPhone = finder.castView(finder.findRequiredView(source, R.id.obtain_et_phone, "field 'obtainEtPhone'"), R.id.obtain_et_phone, "field 'obtainEtPhone'");
    target.obtainPhoneLayout = finder.castView(finder.findRequiredView(source, R.id.obtain_phone_layout, "field 'obtainPhoneLayout'"), R.id.obtain_phone_layout, "field 'obtainPhoneLayout'");
    target.obtainEtAreas = finder.castView(finder.findRequiredView(source, R.id.obtain_et_areas, "field 'obtainEtAreas'"), R.id.obtain_et_areas, "field 'obtainEtAreas'");
    target.obtainIvAreas = finder.castView(finder.findRequiredView(source, R.id.obtain_iv_areas, "field 'obtainIvAreas'"), R.id.obtain_iv_areas, "field 'obtainIvAreas'");
    target.obtainAreasLayout = finder.castView(finder.findRequiredView(source, R.id.obtain_areas_layout, "field 'obtainAreasLayout'"), R.id.obtain_areas_layout, "field 'obtainAreasLayout'");
    target.obtainEtUsername = finder.castView(finder.findRequiredView(source, R.id.obtain_et_username, "field 'obtainEtUsername'"), R.id.obtain_et_username, "field 'obtainEtUsername'");
    // obtainBg is declared as a plain View, so no castView step is needed.
    target.obtainBg = finder.findRequiredView(source, R.id.obtain_bg, "field 'obtainBg'");
    // Both radio buttons get click listeners even though their group also has a checked-change
    // listener set in onCreate. The click path hides the keyboard, and the group listener records
    // the chosen sex.
    view = finder.findRequiredView(source, R.id.obtain_rb_wnmen, "field 'obtainRbWnmen' and method 'onViewClicked'");
    target.obtainRbWnmen = finder.castView(view, R.id.obtain_rb_wnmen, "field 'obtainRbWnmen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.obtain_rb_men, "field 'obtainRbMen' and method 'onViewClicked'");
    target.obtainRbMen = finder.castView(view, R.id.obtain_rb_men, "field 'obtainRbMen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The group is bound after its two buttons. Order within bind does not matter, because every
    // lookup goes to the same already inflated source.
    target.obtainRgSex = finder.castView(finder.findRequiredView(source, R.id.obtain_rg_sex, "field 'obtainRgSex'"), R.id.obtain_rg_sex, "field 'obtainRgSex'");
    target.obtainButtonLayout = finder.castView(finder.findRequiredView(source, R.id.obtain_button_layout, "field 'obtainButtonLayout'"), R.id.obtain_button_layout, "field 'obtainButtonLayout'");
    target.obtainOfferLayout = finder.castView(finder.findRequiredView(source, R.id.obtain_offer_layout, "field 'obtainOfferLayout'"), R.id.obtain_offer_layout, "field 'obtainOfferLayout'");
  }

  /**
   * Clears only the field references. Listeners stay attached to the views, and the activity must
   * not touch these fields after this call.
   */
  @Override public void unbind(T target) {
    target.obtainDelete = null;
    target.obtainTitle = null;
    target.obtainSave = null;
    target.obtainTvCity = null;
    target.obtainIvCity = null;
    target.obtainCityLayout = null;
    target.obtainTvType = null;
    target.obtainIvType = null;
    target.obtainTypeLayout = null;
    target.obtainEtPhone = null;
    target.obtainPhoneLayout = null;
    target.obtainEtAreas = null;
    target.obtainIvAreas = null;
    target.obtainAreasLayout = null;
    target.obtainEtUsername = null;
    target.obtainBg = null;
    target.obtainRbWnmen = null;
    target.obtainRbMen = null;
    target.obtainRgSex = null;
    target.obtainButtonLayout = null;
    target.obtainOfferLayout = null;
  }
}
