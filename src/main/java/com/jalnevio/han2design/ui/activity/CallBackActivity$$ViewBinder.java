/*
 * Connects CallBackActivity's views to its fields. bind looks up each id through the finder and
 * casts the view into the matching field; for the back, save, women and sex-group views it also
 * installs a debouncing listener that forwards to target.onClick. unbind clears the same eight
 * fields, so bind must run before any field is read.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

public class CallBackActivity$$ViewBinder<T extends com.jalnevio.han2design.ui.activity.CallBackActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.callback_back, "field 'callbackBack' and method 'onClick'");
        target.callbackBack = finder.castView(view, R.id.callback_back, "field 'callbackBack'");
        // The debouncing listener ignores further clicks until its posted re-enable runs, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.callback_save, "field 'callbackSave' and method 'onClick'");
        target.callbackSave = finder.castView(view, R.id.callback_save, "field 'callbackSave'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // Phone, username, men and layout only receive fields and no listener, matching their
        // absence from the activity's @OnClick ids.
        view = finder.findRequiredView(source, R.id.callback_phone, "field 'callbackPhone'");
        target.callbackPhone = finder.castView(view, R.id.callback_phone, "field 'callbackPhone'");
        view = finder.findRequiredView(source, R.id.callback_username, "field 'callbackUsername'");
        target.callbackUsername = finder.castView(view, R.id.callback_username, "field 'callbackUsername'");
        view = finder.findRequiredView(source, R.id.callback_men, "field 'callbackMen'");
        target.callbackMen = finder.castView(view, R.id.callback_men, "field 'callbackMen'");
        view = finder.findRequiredView(source, R.id.callback_women, "field 'callbackWomen' and method 'onClick'");
        target.callbackWomen = finder.castView(view, R.id.callback_women, "field 'callbackWomen'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.callback_sex, "field 'callbackSex' and method 'onClick'");
        target.callbackSex = finder.castView(view, R.id.callback_sex, "field 'callbackSex'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.callback_layout, "field 'callbackLayout'");
        target.callbackLayout = finder.castView(view, R.id.callback_layout, "field 'callbackLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clears the view references so the views can be collected; the click listeners set in
        // bind stay on the views.
        target.callbackBack = null;
        target.callbackSave = null;
        target.callbackPhone = null;
        target.callbackUsername = null;
        target.callbackMen = null;
        target.callbackWomen = null;
        target.callbackSex = null;
        target.callbackLayout = null;
    }
}
