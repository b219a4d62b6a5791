/*
 * Checks that each of the four JPush actions, with the app's package as category, resolves to
 * exactly one manifest receiver, then sends them all and counts the receiver's log lines under the
 * "JPush" tag. After the looper runs, four onReceive lines must be present. The second entry of
 * that tag must be the MESSAGE_RECEIVED one, which relies on delivery in send order and on nothing
 * else logging under the tag first.
 */
package com.jalnevio.han2design.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyPushReceiverTest {

    @Test
    public void receivesTheJPushBroadcastsOfThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        String[] actions = {"cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.intent.MESSAGE_RECEIVED",
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.intent.NOTIFICATION_OPENED"};
        for (String action : actions) {
            Intent push = new Intent(action).addCategory(app.getPackageName()).putExtra("cn.jpush.android.MESSAGE", "新消息");
            assertEquals(1, app.getPackageManager().queryBroadcastReceivers(push, 0).size());
            app.sendBroadcast(push);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int received = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            if (item.msg.startsWith("[MyReceiver] onReceive - cn.jpush.android.intent.")) {
                received++;
            }
        }
        assertEquals(4, received);
        assertTrue(ShadowLog.getLogsForTag("JPush").get(1).msg.contains("MESSAGE_RECEIVED"));
    }
}
