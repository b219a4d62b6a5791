/*
 * Attaches LoginActivity's close icon, mRlLogin row, WeChat and phone buttons and the ll_trans
 * layout to its fields. Every one of them except the row forwards clicks to onClick, and unbind
 * nulls all five fields.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the layout lacks the id; castView gives
        // the field its declared type.
        view = finder.findRequiredView(source, R.id.login_delete, "field 'mLoginDelete' and method 'onClick'");
        target.mLoginDelete = finder.castView(view, R.id.login_delete, "field 'mLoginDelete'");
        // The debouncing listener drops a click that follows right after another, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mRlLogin is bound as a field only; it has no click handler.
        target.mRlLogin = finder.castView(finder.findRequiredView(source, R.id.rl_login, "field 'mRlLogin'"), R.id.rl_login, "field 'mRlLogin'");
        view = finder.findRequiredView(source, R.id.login_wechat, "field 'mLoginWechat' and method 'onClick'");
        target.mLoginWechat = finder.castView(view, R.id.login_wechat, "field 'mLoginWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.login_telephone, "field 'mLoginTelephone' and method 'onClick'");
        target.mLoginTelephone = finder.castView(view, R.id.login_telephone, "field 'mLoginTelephone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Clicks here also reach onClick, which closes the screen for this id.
        view = finder.findRequiredView(source, R.id.ll_trans, "field 'mLlTrans' and method 'onClick'");
        target.mLlTrans = finder.castView(view, R.id.ll_trans, "field 'mLlTrans'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulled so the activity drops its view references after unbinding.
        target.mLoginDelete = null;
        target.mRlLogin = null;
        target.mLoginWechat = null;
        target.mLoginTelephone = null;
        target.mLlTrans = null;
    }
}
