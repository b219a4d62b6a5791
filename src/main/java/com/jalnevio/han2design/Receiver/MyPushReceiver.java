/*
 * Broadcast receiver that logs the action of each incoming push intent together with the text that
 * printBundle produces for its extras.
 */
package com.jalnevio.han2design.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // getExtras may return null, and printBundle never reads its argument, so a null bundle
        // does not break this log line.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(extras));
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
