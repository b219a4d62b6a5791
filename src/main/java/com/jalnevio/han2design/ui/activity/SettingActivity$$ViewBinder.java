/*
 * Connects SettingActivity's layout to its fields and click handler. bind looks up each view by id
 * in the source, casts it into the matching field, and on clickable ids attaches a listener that
 * forwards the clicked view to target.onClick. unbind later clears the seven view fields. Every
 * lookup is required, so bind only works once the layout holding all these ids has been set.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;
import com.zcw.togglebutton.ToggleButton;

/**
 * The generic bound lets the same binder fill a SettingActivity or any subclass of it.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the quoted description names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.setting_listen_mode, "field 'mSettingListenMode'");
    // castView turns the plain View into the field's declared type, ToggleButton here, using the
    // same id and description for its error.
    target.mSettingListenMode = finder.castView(view, R.id.setting_listen_mode, "field 'mSettingListenMode'");
    view = finder.findRequiredView(source, R.id.message_button, "field 'mMessageButton'");
    target.mMessageButton = finder.castView(view, R.id.message_button, "field 'mMessageButton'");
    view = finder.findRequiredView(source, R.id.setting_memory, "field 'mSettingMemory'");
    target.mSettingMemory = finder.castView(view, R.id.setting_memory, "field 'mSettingMemory'");
    // This id feeds both a field and the click handler, hence the combined description; one lookup
    // serves both steps.
    view = finder.findRequiredView(source, R.id.setting_clean_memory, "field 'mSettingCleanMemory' and method 'onClick'");
    target.mSettingCleanMemory = finder.castView(view, R.id.setting_clean_memory, "field 'mSettingCleanMemory'");
    // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks. Every listener here
    // routes into the single onClick, which then branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_login_out, "field 'mSettingLoginOut' and method 'onClick'");
    target.mSettingLoginOut = finder.castView(view, R.id.setting_login_out, "field 'mSettingLoginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_out_layout, "field 'mLoginoutLayout' and method 'onClick'");
    target.mLoginoutLayout = finder.castView(view, R.id.login_out_layout, "field 'mLoginoutLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.current_version, "field 'mCurrentVersion'");
    target.mCurrentVersion = finder.castView(view, R.id.current_version, "field 'mCurrentVersion'");
    // From here on the ids only carry click handlers and have no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.setting_goback1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_out_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_out_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_clean_memory1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_clean_memory2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mSettingListenMode = null;
    target.mMessageButton = null;
    target.mSettingMemory = null;
    target.mSettingCleanMemory = null;
    target.mSettingLoginOut = null;
    target.mLoginoutLayout = null;
    target.mCurrentVersion = null;
  }
}
