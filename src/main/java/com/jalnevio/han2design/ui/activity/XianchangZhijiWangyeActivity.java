/*
 * Detail screen for one on-site report. It reads the serialized bean from the intent and puts its
 * title in the title bar. It then builds an HTML page by hand in a StringBuilder for the WebView,
 * reusing the quote web-page layout.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.XianChangzjBean;

/**
 * 现场直击详情：把 extra "bean" 的标题、空间、面积、城市和图片排成网页显示。
 */
public class XianchangZhijiWangyeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojialeiwangye);
        // The activity must be started with a "bean" extra, because every field below is read from
        // it.
        XianChangzjBean bean = (XianChangzjBean) getIntent().getSerializableExtra("bean");

        ((TextView) findViewById(R.id.baojialeiwangye_title)).setText(bean.getXc_biaoti());

        StringBuilder html = new StringBuilder("<html><body style=\"margin:12px;color:#333333\">");
        html.append("<h3>").append(bean.getXc_biaoti()).append("</h3>");
        html.append("<p style=\"color:#999999\">").append(bean.getXc_kongjian()).append(" | ")
                .append(bean.getXc_mianji()).append("平方米 | ").append(bean.getXc_chengshi()).append("</p>");
        // At most three pictures are shown, and null or empty URLs are skipped. A bean with only
        // its second image set renders just that one picture at full width.
        for (String img : new String[]{bean.getXc_imag1(), bean.getXc_imag2(), bean.getXc_imag3()}) {
            if (!TextUtils.isEmpty(img)) {
                html.append("<img src=\"").append(img).append("\" style=\"width:100%;margin-bottom:8px\"/>");
            }
        }
        html.append("</body></html>");
        ((WebView) findViewById(R.id.baojialeiwangye_webview)).loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }
}
