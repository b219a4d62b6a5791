// Stand-in for the JPush Android SDK's JPushInterface (cn.jpush.android.api), which can't be had here.
// There is no push service here: the calls the app makes do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
