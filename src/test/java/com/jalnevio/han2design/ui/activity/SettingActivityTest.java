/*
 * Exercises SettingActivity: the push switch, the cache size and clearing, the privacy and
 * agreement pages, and logging out by hand or on a kick-out notice. The switch state lives in the
 * "Toggle" preference. Push calls are found through logged in Robolectric's log under the JPush
 * tag, and backend requests are read from StandIn. StandIn.logIn supplies a user and returns the
 * token that requests must carry. LogoutWatcher records the LOGIN_OUT message that tells other
 * screens, and it is registered only around the step that sends it.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Returns true only if some JPush log line equals the message exactly.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushSwitchIsStoredSentAndPassedToPush() throws Exception {
        String token = StandIn.logIn("13900110002");
        SettingActivity screen = Screens.launch(SettingActivity.class);
        View toggle = screen.findViewById(R.id.message_button);

        // The first click turns push off: the preference becomes false, stopPush is logged and the
        // off toast appears. The preference is read with default true, so a missing value would
        // fail the check.
        toggle.performClick();
        assertFalse(SpUtil.getBoolean(screen, "Toggle", true));
        assertTrue(logged("stopPush"));
        assertTrue(StandIn.waitFor(() -> "服务关闭".equals(ShadowToast.getTextOfLatestToast())));
        String sent = StandIn.get("requests?path=/app/updateUserIsnotice.do");
        // The off state is sent as isnotice 0 together with the user's token.
        assertTrue(sent, sent.contains("{\"isnotice\":\"0\"},\"token\":\"" + token));

        // The second click turns push back on, checked the same way with the opposite default.
        toggle.performClick();
        assertTrue(SpUtil.getBoolean(screen, "Toggle", false));
        assertTrue(logged("resumePush"));
        assertTrue(StandIn.waitFor(() -> "服务开启".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withoutLoginTheSwitchAndLogoutDoNothing() {
        SettingActivity screen = Screens.launch(SettingActivity.class);
        // Without a token, the click changes nothing: the preference, read with default true, does
        // not turn false, and push is not stopped.
        screen.findViewById(R.id.message_button).performClick();
        assertTrue(SpUtil.getBoolean(screen, "Toggle", true));
        assertFalse(logged("stopPush"));
        // The logout row is hidden for a user who is not logged in.
        assertEquals(View.GONE, screen.findViewById(R.id.setting_login_out).getVisibility());
    }

    @Test
    public void cacheSizeAndClear() throws Exception {
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 3 × 1024 = 3072 bytes under the cache directory, which the screen shows as
            // 3KB.
            out.write(new byte[3 * 1024]);
        }
        SettingActivity screen = Screens.launch(SettingActivity.class);
        TextView size = (TextView) screen.findViewById(R.id.setting_memory);
        assertEquals("3KB", size.getText().toString());
        tap(screen.findViewById(R.id.setting_clean_memory));
        // After clearing, the label reads 0K, a different spelling from the earlier 3KB, and the
        // file is deleted.
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void privacyAndAgreementPages() {
        SettingActivity screen = Screens.launch(SettingActivity.class);
        // Each of the two rows opens HBBaoWangyexyActivity with a title extra and a webUrl extra.
        tap(screen.findViewById(R.id.setting_clean_memory1));
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(HBBaoWangyexyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals("http://www.company.example/xbsjb/gzxieyi1", privacy.getStringExtra("webUrl"));
        tap(screen.findViewById(R.id.setting_clean_memory2));
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals("http://www.company.example/xbsjb/gzxieyi2", agreement.getStringExtra("webUrl"));
        assertEquals("3.2.2", ((TextView) screen.findViewById(R.id.current_version)).getText().toString());
    }

    /**
     * EventBus needs a public subscriber method to call. loggedOut stays true once LOGIN_OUT
     * arrives.
     */
    public static class LogoutWatcher {
        boolean loggedOut;

        @de.greenrobot.event.Subscribe
        public void onEvent(MessageEvent event) {
            loggedOut |= "LOGIN_OUT".equals(event.message);
        }
    }

    @Test
    public void logoutClearsTheLoginAndTellsTheOtherScreens() throws Exception {
        StandIn.logIn("13900110003");
        SettingActivity screen = Screens.launch(SettingActivity.class);
        LogoutWatcher watcher = new LogoutWatcher();
        EventBus.getDefault().register(watcher);
        // Logging out first shows a confirmation panel. Cancelling hides the panel and keeps the
        // saved phone.
        tap(screen.findViewById(R.id.setting_login_out));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_out_layout).getVisibility());
        tap(screen.findViewById(R.id.login_out_cancel));
        assertEquals(View.GONE, screen.findViewById(R.id.login_out_layout).getVisibility());
        assertEquals("13900110003", SpUtil.getString(screen, ContentUtil.PHONE_NUMBER));

        tap(screen.findViewById(R.id.setting_login_out));
        // Confirming posts LOGIN_OUT, empties the saved token and phone, and hides the logout row.
        tap(screen.findViewById(R.id.login_out_ok));
        // The watcher is read right after the tap without waiting, so the test expects the message
        // to be delivered during the tap.
        EventBus.getDefault().unregister(watcher);
        assertTrue(watcher.loggedOut);
        assertEquals("", SpUtil.getString(screen, ContentUtil.TOKEN_VALUE));
        assertEquals("", SpUtil.getString(screen, ContentUtil.PHONE_NUMBER));
        assertEquals(View.GONE, screen.findViewById(R.id.setting_login_out).getVisibility());
    }

    @Test
    public void kickedOutOnTheOlderHomeLogsOut() throws Exception {
        StandIn.logIn("13900110004");
        SettingActivity settings = Screens.launch(SettingActivity.class);
        // Both the settings screen and MainActivity are open when the notice is sent.
        Screens.launch(MainActivity.class);
        LogoutWatcher watcher = new LogoutWatcher();
        EventBus.getDefault().register(watcher);
        // A notice on the app_home_logout_tips channel carries its text. It logs the user out,
        // shows that text as a toast and hides the settings screen's logout row.
        ObserverHelper.getInstance("app_home_logout_tips").dataChangeNotify("您的账号在另一台设备登录");
        assertTrue(StandIn.waitFor(() -> watcher.loggedOut));
        EventBus.getDefault().unregister(watcher);
        assertEquals("", SpUtil.getString(settings, ContentUtil.TOKEN_VALUE));
        assertEquals("您的账号在另一台设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_login_out).getVisibility());
    }
}
