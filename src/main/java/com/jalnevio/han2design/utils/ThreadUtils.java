/*
 * Moves work between the main thread and background threads.
 */
package com.jalnevio.han2design.utils;

import android.os.Looper;

import com.jalnevio.han2design.gloab.XiManApp;

/**
 * 线程切换
 */
public class ThreadUtils {

    /**
     * 在主线程执行：已在主线程时直接执行，否则交给 XiManApp.mainHandler
     */
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            XiManApp.mainHandler.post(r);
        }
    }

    /**
     * 在新的子线程执行（网络请求等耗时操作）
     */
    public static void runOnSubThread(Runnable r) {
        // Starts a fresh Thread on every call, with no pooling.
        new Thread(r).start();
    }
}
