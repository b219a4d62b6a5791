/*
 * Loads one fixed web page into the hbn_guanyu_activity layout's WebView, with zoom support and
 * zoom controls off.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnevio.han2design.R;

public class HBNGuanyuActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbn_guanyu_activity);

        WebView gyvm_web = (WebView) findViewById(R.id.gywm_webview);
        gyvm_web.loadUrl("http://www.decor-app.example/appweb/gywmhtml");
        WebSettings settings = gyvm_web.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

    }

    /**
     * Back handler that passes the tapped view on to popAction to close the screen.
     */
    public void backAction(View v){
        popAction(v);
    }


}
