/*
 * Vibrates once for the given number of milliseconds, using the system Vibrator service obtained
 * from the activity.
 */
package com.jalnevio.han2design.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动（需要 VIBRATE 权限）
 */
public class VibratorUtil {

    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
