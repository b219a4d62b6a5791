/*
 * Binds the views of EditMyDataActivity for ButterKnife. bind() finds each required view by id in
 * the source, casts it into the matching field of the target, and gives six of those ids a
 * debouncing click listener that forwards to target.onClick. unbind() sets the seventeen view
 * fields back to null.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

/**
 * Generic over T so one binder serves EditMyDataActivity and its subclasses; it writes the
 * target's fields directly, so those fields cannot be private.
 */
public class EditMyDataActivity$$ViewBinder<T extends com.jalnevio.han2design.ui.activity.EditMyDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener block below attaches to whichever
    // view the variable holds at that moment.
    View view;
    view = finder.findRequiredView(source, R.id.editmydata_phone, "field 'editmydataPhone'");
    // castView casts to the declared field type and fails with the same description if the view in
    // the layout is of another class.
    target.editmydataPhone = finder.castView(view, R.id.editmydata_phone, "field 'editmydataPhone'");
    view = finder.findRequiredView(source, R.id.editdata_spinner_month, "field 'editdataSpinnerMonth'");
    target.editdataSpinnerMonth = finder.castView(view, R.id.editdata_spinner_month, "field 'editdataSpinnerMonth'");
    view = finder.findRequiredView(source, R.id.editdata_layout_save, "field 'editdataLayoutSave' and method 'onClick'");
    target.editdataLayoutSave = finder.castView(view, R.id.editdata_layout_save, "field 'editdataLayoutSave'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap on save does not reach onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // All six listeners call the same onClick, which tells the sources apart by the id of
          // the view passed in.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mydata_pic, "field 'mydataPic' and method 'onClick'");
    target.mydataPic = finder.castView(view, R.id.mydata_pic, "field 'mydataPic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.data_username, "field 'dataUsername'");
    target.dataUsername = finder.castView(view, R.id.data_username, "field 'dataUsername'");
    view = finder.findRequiredView(source, R.id.rb_editmydata_wnmen, "field 'rbEditmydataWnmen'");
    target.rbEditmydataWnmen = finder.castView(view, R.id.rb_editmydata_wnmen, "field 'rbEditmydataWnmen'");
    view = finder.findRequiredView(source, R.id.rb_editmydata_men, "field 'rbEditmydataMen'");
    target.rbEditmydataMen = finder.castView(view, R.id.rb_editmydata_men, "field 'rbEditmydataMen'");
    view = finder.findRequiredView(source, R.id.rg_editmydata_sex, "field 'rgEditmydataSex'");
    target.rgEditmydataSex = finder.castView(view, R.id.rg_editmydata_sex, "field 'rgEditmydataSex'");
    view = finder.findRequiredView(source, R.id.editdata_cityname, "field 'editdataCityname'");
    target.editdataCityname = finder.castView(view, R.id.editdata_cityname, "field 'editdataCityname'");
    view = finder.findRequiredView(source, R.id.editdata_city_layout, "field 'editdataCityLayout' and method 'onClick'");
    target.editdataCityLayout = finder.castView(view, R.id.editdata_city_layout, "field 'editdataCityLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.editdata_typename, "field 'editdataTypename'");
    target.editdataTypename = finder.castView(view, R.id.editdata_typename, "field 'editdataTypename'");
    view = finder.findRequiredView(source, R.id.editdata_type_layout, "field 'editdataTypeLayout' and method 'onClick'");
    target.editdataTypeLayout = finder.castView(view, R.id.editdata_type_layout, "field 'editdataTypeLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.editdata_areas, "field 'editdataAreas'");
    target.editdataAreas = finder.castView(view, R.id.editdata_areas, "field 'editdataAreas'");
    view = finder.findRequiredView(source, R.id.editdata_arearigt, "field 'editdataArearigt'");
    target.editdataArearigt = finder.castView(view, R.id.editdata_arearigt, "field 'editdataArearigt'");
    view = finder.findRequiredView(source, R.id.editdata_storename, "field 'editdataStorename'");
    target.editdataStorename = finder.castView(view, R.id.editdata_storename, "field 'editdataStorename'");
    view = finder.findRequiredView(source, R.id.editdata_storenameorbrand, "field 'editdataStorenameorbrand'");
    target.editdataStorenameorbrand = finder.castView(view, R.id.editdata_storenameorbrand, "field 'editdataStorenameorbrand'");
    view = finder.findRequiredView(source, R.id.editdata_openabusiness, "field 'editdataOpenabusiness'");
    target.editdataOpenabusiness = finder.castView(view, R.id.editdata_openabusiness, "field 'editdataOpenabusiness'");
    // Cancel and the second save button are bound only to the handler and have no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.editdata_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.editdata_save, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.editmydataPhone = null;
    target.editdataSpinnerMonth = null;
    target.editdataLayoutSave = null;
    target.mydataPic = null;
    target.dataUsername = null;
    target.rbEditmydataWnmen = null;
    target.rbEditmydataMen = null;
    target.rgEditmydataSex = null;
    target.editdataCityname = null;
    target.editdataCityLayout = null;
    target.editdataTypename = null;
    target.editdataTypeLayout = null;
    target.editdataAreas = null;
    target.editdataArearigt = null;
    target.editdataStorename = null;
    target.editdataStorenameorbrand = null;
    target.editdataOpenabusiness = null;
  }
}
