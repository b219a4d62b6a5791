/*
 * Consultation menu screen: each of four public click handlers opens one contact channel. These
 * are the inherited kefuDianhua call, a web page shown by HBBaoJiaLeiWangyeActivity through its
 * "webUrl" extra, the message activity and the call-back activity.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalnevio.han2design.R;

/**
 * 在线咨询：列出咨询方式——电话、微信、留言、预约回电，各自打开对应的功能。
 */
public class TipAdvisoryActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_advisory);
    }

    /**
     * Handlers use the public void name(View) form that android:onClick in a layout can bind to.
     */
    public void dianhuaAction(View view) {
        kefuDianhua();
    }

    public void weixinAction(View view) {
        Intent intent = new Intent(this, HBBaoJiaLeiWangyeActivity.class);
        intent.putExtra("webUrl", "http://www.studio.example/appweb/wxymhtml1");
        startActivity(intent);
    }

    public void liuyanAction(View view) {
        startActivity(new Intent(this, HBLiuyanActivity.class));
    }

    public void huidianAction(View view) {
        startActivity(new Intent(this, HBYuyueHuidianActivity.class));
    }
}
