/*
 * Shows a full-screen animated GIF for three seconds, then opens either the ad screen or the next
 * screen, depending on whether ADBean reports an ad, and finishes itself in both cases. The
 * delayed switch is posted on a Handler owned by the activity, and onDestroy clears it. JPush is
 * notified on resume and pause.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.ADBean;
import com.jalnevio.han2design.widget.GifView;

public class SplashActivity extends BaseActivity {

    /**
     * gif启动页
     */
    private GifView mSplash_gif;
    /**
     * Delay in milliseconds before leaving the splash.
     */
    private static final long DURATION = 3000;
    /**
     * Created with the activity on the main thread, so the posted Runnable runs there.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
        setContentView(R.layout.activity_splash);
        mSplash_gif = (GifView) findViewById(R.id.splash_gif);
        initData();
        // Passes a screen label to the inherited uploadHBActionFlag.
        uploadHBActionFlag("闪屏界面");
    }


    private void initData() {
        float mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        float mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        float densityDpi = getResources().getDisplayMetrics().densityDpi;
        float density = getResources().getDisplayMetrics().density;
        // The scale is height / densityDpi minus 3; for example, 1920 px at 480 dpi gives 4 - 4 +
        // 1 = 1.0, and 2400 px gives 2.0.
        mSplash_gif.setScale(mScreenHeight / densityDpi - 4 + 1);
        // The movie is sized to the full screen in pixels.
        mSplash_gif.setMovieHeight((int) mScreenHeight);
        mSplash_gif.setMovieWidth((int) mScreenWidth);
        mSplash_gif.setGifResource(R.drawable.hb_qidongye2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ad flag is checked when the delay fires, not when it is posted.
                if (ADBean.getInstance(SplashActivity.this).getHaveAD()) {
                    startActivity(new Intent(getApplication(), HBADViewActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplication(), HBBaiyechuangActivity.class));
                    finish();
                }

            }
        }, DURATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or destroy before the delay ends: the next screen is not opened.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
