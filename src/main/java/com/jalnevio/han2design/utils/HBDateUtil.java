/*
 * Date helpers built on Calendar and SimpleDateFormat, using the device's default time zone.
 */
package com.jalnevio.han2design.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class HBDateUtil {

    /**
     * 日期显示格式
     */
    public enum DateStyle {
        MM_DD_CN("MM月dd日");

        private final String value;

        DateStyle(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * date 加上 day 天（可为负）
     */
    public static Date addDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over month and year bounds. 31 January plus 1 day gives 1 February, and
        // 1 March minus 1 day gives the last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    public static String DateToString(Date date, DateStyle dateStyle) {
        return new SimpleDateFormat(dateStyle.getValue(), Locale.CHINA).format(date);
    }
}
