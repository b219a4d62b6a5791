/*
 * Shows a web page from the Intent's "webUrl" extra in a WebView with JavaScript enabled, under a
 * header first set from the "title" extra. Once a page finishes loading, a non-empty page title
 * replaces that header text. Page scripts call back through the object registered as "android". It
 * passes their argument to inherited helpers or scrolls the WebView back to its top. No script is
 * injected into the page and no action flag is reported.
 */
package com.jalnevio.han2design.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnevio.han2design.R;

public class HBBaoWangyexyActivity extends BaseActivity {

    WebView bjWebView;
    TextView biaotiTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //设置透明状态栏和导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_baojialeiwangye);
        final String webUrl = getIntent().getStringExtra("webUrl");
        biaotiTextView = (TextView) findViewById(R.id.baojialeiwangye_title);
        final String title = getIntent().getStringExtra("title");
        // If the "title" extra is missing, the header stays empty until a loaded page supplies its
        // own title.
        biaotiTextView.setText(title);

        bjWebView = (WebView) findViewById(R.id.baojialeiwangye_webview);
        bjWebView.loadUrl(webUrl);
        WebSettings webSettings = bjWebView.getSettings();
        webSettings.setSupportZoom(false);  //是否可以缩放，默认true
        webSettings.setJavaScriptEnabled(true);  //设置是否支持Js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webSettings.setBuiltInZoomControls(false);  //设置内置的缩放控件,若为false，则该WebView不可缩放

        bjWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView holderWebView, WebResourceRequest webResourceRequest) {
                // Returning false lets this WebView load every navigated link itself instead of
                // handing it elsewhere; this overload is only called on API 24 and later.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // The header keeps the "title" extra when the page has no title.
                if (!TextUtils.isEmpty(title)) {
                    biaotiTextView.setText(title);
                }
            }
        });

        bjWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Scripts call window.android.weixinClick, dianhuaClick or appToTopAction; since API 17
        // only methods marked @JavascriptInterface are reachable.
        bjWebView.addJavascriptInterface(new JSInterface(), "android");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void scrollToTopAction(String info) {
        bjWebView.scrollTo(0,0);
    }

    //添加js与Android通信接口
    private final class JSInterface {
        //设置监听方法名与android后台对应
        @JavascriptInterface //sdk版本17及以上需要加上这个标签，否则js无法调用
        @SuppressLint("JavascriptInterface") //对方法进行监听，与js方法名对应
        public void weixinClick(String weixinNumber) {
            // Hands the string from page script unchanged to the inherited copyAndToWeixin.
            copyAndToWeixin(weixinNumber);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface") //对方法进行监听，与js方法名对应
        public void dianhuaClick(String dianhuaNumber) {
            // Hands the string from page script unchanged to the inherited kefuDianhua.
            kefuDianhua(dianhuaNumber);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface") //对方法进行监听，与js方法名对应
        public void appToTopAction(String info) {
            scrollToTopAction(info);
        }
    }
}
