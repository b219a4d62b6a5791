/*
 * Phone-number check and number formatting helpers for display.
 */
package com.jalnevio.han2design.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more. "13800000000" matches and
     * "12345678901" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean isMobileNum(String num) {
        return MOBILE.matcher(num).matches();
    }

    /**
     * 去掉小数部分，如面积 "120.00" -> "120"
     */
    public static String toIntString(String num) {
        int dot = num.indexOf('.');
        // Cuts at the first dot without rounding, so "99.99" becomes "99".
        return dot < 0 ? num : num.substring(0, dot);
    }

    /**
     * 价格显示：千位分隔，最多两位小数，如 12000.0 -> "12,000"
     */
    public static String formateNumString(double num) {
        return new DecimalFormat("#,##0.##").format(num);
    }
}
