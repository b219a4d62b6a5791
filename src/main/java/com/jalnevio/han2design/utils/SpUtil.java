/*
 * Reads and writes String and boolean values in one private preferences file named by SP_NAME.
 */
package com.jalnevio.han2design.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，所有值存在同一个文件里
 */
public class SpUtil {
    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过（或存的是 null）时返回 ""
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    /**
     * value 为 null 时删除该 key（退出登录用）
     */
    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * defValue is returned until saveBoolean has stored the key; UserUtils relies on this with
     * false.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }
}
