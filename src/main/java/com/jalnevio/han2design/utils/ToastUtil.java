/*
 * Routes through runOnMainThread. A call already on the main thread shows at once, and a
 * worker-thread call is posted to the main Handler.
 */
package com.jalnevio.han2design.utils;

import android.widget.Toast;

import com.jalnevio.han2design.gloab.XiManApp;

/**
 * 用 Application 的 context 弹 Toast，任何线程都可以调用
 */
public class ToastUtil {

    public static void showToast(final String msg) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(XiManApp.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
