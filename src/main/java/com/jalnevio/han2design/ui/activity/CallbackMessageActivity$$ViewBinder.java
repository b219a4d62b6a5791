/*
 * Connects the callback-message layout to its activity. bind looks up each required view by id
 * through the Finder, casts it into the matching target field, and wires three views to the
 * target's single onClick method. unbind nulls the same seven fields so the target stops holding
 * the views. bind must run after the layout is set and before any field is read, because a missing
 * id makes findRequiredView fail at bind time.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

public class CallbackMessageActivity$$ViewBinder<T extends CallbackMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error raised when the view is absent, and it
    // names both the field and the click method that needed it.
    view = finder.findRequiredView(source, R.id.callbackmessage_back, "field 'callbackmessageBack' and method 'onClick'");
    target.callbackmessageBack = finder.castView(view, R.id.callbackmessage_back, "field 'callbackmessageBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap on back or save reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.callbackmessage_save, "field 'callbackmessageSave' and method 'onClick'");
    target.callbackmessageSave = finder.castView(view, R.id.callbackmessage_save, "field 'callbackmessageSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.callbackmessageMessage = finder.castView(finder.findRequiredView(source, R.id.callbackmessage_message, "field 'callbackmessageMessage'"), R.id.callbackmessage_message, "field 'callbackmessageMessage'");
    target.callbackmessageTell = finder.castView(finder.findRequiredView(source, R.id.callbackmessage_tell, "field 'callbackmessageTell'"), R.id.callbackmessage_tell, "field 'callbackmessageTell'");
    target.callbackmessageUsername = finder.castView(finder.findRequiredView(source, R.id.callbackmessage_username, "field 'callbackmessageUsername'"), R.id.callbackmessage_username, "field 'callbackmessageUsername'");
    target.activityCallbackMessage = finder.castView(finder.findRequiredView(source, R.id.rl_words_content, "field 'activityCallbackMessage'"), R.id.rl_words_content, "field 'activityCallbackMessage'");
    target.rgEditmydataSex = finder.castView(finder.findRequiredView(source, R.id.rg_editmydata_sex, "field 'rgEditmydataSex'"), R.id.rg_editmydata_sex, "field 'rgEditmydataSex'");
    // This parent view gets a click listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_words_parent_content, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here; the listeners set in bind stay on the views and still call the
   * target.
   */
  @Override public void unbind(T target) {
    target.callbackmessageBack = null;
    target.callbackmessageSave = null;
    target.callbackmessageMessage = null;
    target.callbackmessageTell = null;
    target.callbackmessageUsername = null;
    target.activityCallbackMessage = null;
    target.rgEditmydataSex = null;
  }
}
