/*
 * Persists the agreement flag through SpUtil, so it survives restarts until setUserAgreeXy changes
 * it. Before any save it reads false.
 */
package com.jalnevio.han2design.utils;

import android.content.Context;

/**
 * 用户相关的本地设置
 */
public class UserUtils {
    private static final String USER_AGREE_XY = "user_agree_xy";

    /**
     * 用户是否已同意用户协议和隐私政策
     */
    public static boolean getUserAgreeXy(Context context) {
        return SpUtil.getBoolean(context, USER_AGREE_XY, false);
    }

    public static void setUserAgreeXy(Context context, boolean agree) {
        SpUtil.saveBoolean(context, USER_AGREE_XY, agree);
    }
}
