/*
 * Formats epoch milliseconds with a new SimpleDateFormat per call, in the device's default time
 * zone.
 */
package com.jalnevio.han2design.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtils {

    /**
     * 毫秒时间戳 -> "yyyy-MM-dd HH:mm"
     */
    public static String getStrdataTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
