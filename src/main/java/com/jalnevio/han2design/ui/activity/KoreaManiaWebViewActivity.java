/*
 * Shows a news page in a WebView from the newsDetailUrl extra, with a share dialog built for the
 * id extra. The back image and back text both close the screen, and the share image opens the
 * dialog.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.WebViewBean;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class KoreaManiaWebViewActivity extends BaseActivity {

    @Bind(R.id.webview_iv_back)
    ImageView webviewIvBack;
    @Bind(R.id.webview_tv_back)
    TextView webviewTvBack;
    @Bind(R.id.webview_iv_share)
    ImageView webviewIvShare;
    @Bind(R.id.webview_web)
    WebView webviewWeb;

    private Map<String, String> webPosts;
    private String news;
    private ShareDialog mShareDialog;
    private WebViewBean webBean;
    private String mToken;
    private String mWebViewURL = ContentUtil.BASE_URL+"queryKoreaNewsDetail.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_korea_mania_web_view);
        // Fields are bound here, before onCreate uses webviewWeb below.
        ButterKnife.bind(this);


        Intent intent = getIntent();
        String url = intent.getStringExtra("newsDetailUrl");
        String news_id = intent.getStringExtra("id");
        // A missing or empty URL leaves the web view blank, but the share dialog is still built.
        if (!TextUtils.isEmpty(url)) {
            // JavaScript is on for pages opened from the intent, unlike in loadWebView.
            webviewWeb.getSettings().setJavaScriptEnabled(true);
            webviewWeb.requestFocus();
            webviewWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条
            webviewWeb.loadUrl(url);
            webviewWeb.setWebChromeClient(new WebChromeClient());
        }
        // Built once per creation; if the id extra is missing, Java string concatenation appends
        // the text null to the share link.
        mShareDialog = new ShareDialog(this,ContentUtil.SHARETHANGUOTONGURL+news_id);
        mShareDialog.setPlatformCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share closes the dialog.
                mShareDialog.dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    @OnClick({R.id.webview_iv_back, R.id.webview_tv_back, R.id.webview_iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.webview_iv_back:
            // Both back views fall through to finish.
            case R.id.webview_tv_back:
                finish();
                break;
            case R.id.webview_iv_share:
                mShareDialog.show();
                break;
        }
    }

    /**
     * Can be called from any thread, because runOnUiThread puts the WebView calls on the main
     * thread. It turns JavaScript off before loading, so a page loaded here runs without it even
     * if onCreate enabled it.
     */
    public void loadWebView(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webviewWeb.getSettings().setJavaScriptEnabled(false);
                webviewWeb.requestFocus();
                webviewWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); //滚动条
                webviewWeb.loadUrl(url);
                webviewWeb.setWebChromeClient(new WebChromeClient());
            }
        });
    }
}
