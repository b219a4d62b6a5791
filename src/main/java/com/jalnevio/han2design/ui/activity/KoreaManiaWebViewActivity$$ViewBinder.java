/*
 * Attaches KoreaManiaWebViewActivity's back image, back text, share image and web view to its
 * fields, and routes clicks on the first three to onViewClicked; unbind nulls the four fields.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;

public class KoreaManiaWebViewActivity$$ViewBinder<T extends KoreaManiaWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the layout lacks the id, and castView
        // then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.webview_iv_back, "field 'webviewIvBack' and method 'onViewClicked'");
        target.webviewIvBack = finder.castView(view, R.id.webview_iv_back, "field 'webviewIvBack'");
        // The debouncing listener drops a click that comes right after another, so a quick double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.webview_tv_back, "field 'webviewTvBack' and method 'onViewClicked'");
        target.webviewTvBack = finder.castView(view, R.id.webview_tv_back, "field 'webviewTvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.webview_iv_share, "field 'webviewIvShare' and method 'onViewClicked'");
        target.webviewIvShare = finder.castView(view, R.id.webview_iv_share, "field 'webviewIvShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The web view only gets a field; it has no click handler.
        target.webviewWeb = finder.castView(finder.findRequiredView(source, R.id.webview_web, "field 'webviewWeb'"), R.id.webview_web, "field 'webviewWeb'");
    }

    @Override
    public void unbind(T target) {
        // Nulled so the activity no longer holds its views after unbinding.
        target.webviewIvBack = null;
        target.webviewTvBack = null;
        target.webviewIvShare = null;
        target.webviewWeb = null;
    }
}
