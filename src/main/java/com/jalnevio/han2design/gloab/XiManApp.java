/*
 * Sets up process-wide state when the app starts. It publishes the application context and a
 * main-thread Handler in static fields, then initialises the sharing, crash-report, sound and
 * analytics libraries.
 */
package com.jalnevio.han2design.gloab;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SoundPlayUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.AnalyticsConstants;

/**
 * application
 */
public class XiManApp extends Application {
    public static Context context;
    public static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields are assigned before initAction runs, so any code reached from it can already
        // read them.
        context = this;
        // Created on the main thread in onCreate, so it posts to the main looper.
        mainHandler = new Handler();
        initAction();
    }

    private void initAction() {
        initJPush();
        ShareSDK.initSDK(this,ContentUtil.SHARESDK_KEY);
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", true);
        SoundPlayUtils.initData(this);

        UMConfigure.init(this, null, null, AnalyticsConstants.getDeviceType(), "");
    }



    private void initJPush() {
    }
}
