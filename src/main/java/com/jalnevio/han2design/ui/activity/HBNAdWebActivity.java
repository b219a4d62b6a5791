/*
 * Shows a web page whose title and URL come from the ADBean singleton. It reuses the
 * hbn_guanyu_activity layout, with its title view and WebView, and turns off zoom support and the
 * zoom controls.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.ADBean;

public class HBNAdWebActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbn_guanyu_activity);

        TextView gywm = (TextView) findViewById(R.id.gywm_title);
        gywm.setText(ADBean.getInstance(this).getADTitle());

        WebView gyvm_web = (WebView) findViewById(R.id.gywm_webview);
        gyvm_web.loadUrl(ADBean.getInstance(this).getADUrl());
        WebSettings settings = gyvm_web.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

    }

    /**
     * Back handler that closes the screen through the base class's popAction.
     */
    public void backAction(View v){
        popAction(v);
    }


}
