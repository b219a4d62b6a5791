// Stand-in for the JPush Android SDK's JPushInterface (cn.jpush.android.api), which can't be had here.
// There is no push service here: the calls the app makes do nothing; stopping and resuming push are logged
// under the tag "JPush", so that a check can see them.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void resumePush(Context context) {
        Log.i("JPush", "resumePush");
    }

    public static void stopPush(Context context) {
        Log.i("JPush", "stopPush");
    }
}
