/*
 * Checks the login screens under Robolectric: the SMS-code login on TelephoneActivity against the
 * StandIn server, LoginActivity closing on a LOGIN_SUCCESS EventBus message,
 * startActivityCheckLogin routing on whether a token is saved, and the action report upload. The
 * saved phone number and token live in SpUtil under ContentUtil keys, and the tests read and write
 * them there directly.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.FormSteps.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }
    private static final String PHONE = "13900001111";

    @Test
    public void smsLoginOnTheTelephoneScreen() throws Exception {
        final TelephoneActivity activity = Screens.launch(TelephoneActivity.class);
        EditText phone = (EditText) activity.findViewById(R.id.hb_telephone_shouji);
        EditText code = (EditText) activity.findViewById(R.id.hb_telephone_yanzhengma);

        // Seven digits are rejected on the device with a toast, and no code is requested.
        phone.setText("1390000");
        activity.findViewById(R.id.hb_telephone_huoqu).performClick();
        assertTrue(StandIn.waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast())));

        phone.setText(PHONE);
        // Remembers the last code sent to this number, so the wait below can tell a new code from
        // an older one.
        final String before = StandIn.sms(PHONE);
        activity.findViewById(R.id.hb_telephone_huoqu).performClick();
        assertTrue(StandIn.waitFor(() -> !StandIn.sms(PHONE).isEmpty() && !StandIn.sms(PHONE).equals(before)));
        // The get-code button stays disabled once a code has been sent.
        assertFalse(activity.findViewById(R.id.hb_telephone_huoqu).isEnabled());

        // a wrong code as long as the right one: the field takes six characters at most
        final String wrong = (StandIn.sms(PHONE).startsWith("1") ? "2" : "1") + StandIn.sms(PHONE).substring(1);
        code.setText(wrong);
        activity.findViewById(R.id.hb_telephone_denglu).performClick();
        assertTrue(StandIn.waitFor(() -> "验证码输入有误,请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        // the server, not the app, checks the code
        assertTrue(received("/app/login.do", PHONE).contains("\"vFcode\":\"" + wrong + "\""));

        code.setText(StandIn.sms(PHONE));
        activity.findViewById(R.id.hb_telephone_denglu).performClick();
        // A correct code finishes the screen and saves the phone number and a 32-character token.
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals(PHONE, SpUtil.getString(activity, ContentUtil.PHONE_NUMBER));
        assertEquals(32, SpUtil.getString(activity, ContentUtil.TOKEN_VALUE).length());
    }

    @Test
    public void loginScreenOpensThePhoneLoginAndClosesOnLoginSuccess() {
        LoginActivity activity = Screens.launch(LoginActivity.class);
        activity.findViewById(R.id.login_telephone).performClick();
        assertEquals(TelephoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The post is delivered on the calling thread, so the screen is already finishing without
        // any wait.
        EventBus.getDefault().post(new MessageEvent("LOGIN_SUCCESS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkLoginOpensTheLoginScreenUntilATokenIsSaved() {
        LoginActivity activity = Screens.launch(LoginActivity.class);
        // With no token saved, the check opens TelephoneActivity instead of the screen asked for.
        activity.startActivityCheckLogin(SettingActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelephoneActivity.class.getName(), next.getComponent().getClassName());

        // Once "token1" is saved, the same call goes straight to SettingActivity.
        SpUtil.putString(activity, ContentUtil.TOKEN_VALUE, "token1");
        activity.startActivityCheckLogin(SettingActivity.class);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void actionReportReachesTheBackend() throws Exception {
        SpUtil.putString(org.robolectric.RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token1");
        SpUtil.putString(org.robolectric.RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, PHONE);
        LoginActivity activity = Screens.launch(LoginActivity.class);
        // nanoTime makes the action unique, so the shared request log can be searched for this
        // run's report.
        final String action = "T" + System.nanoTime();
        activity.uploadHBActionFlag(action);
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/appinf/appandroidinfo2").contains(action)));
        String report = StandIn.get("requests?path=/appinf/appandroidinfo2");
        // Cuts the log at the last report object, so the field checks look only at the newest
        // report.
        report = report.substring(report.lastIndexOf("{\"time\""));
        // Each entry is a prefix check: the https scheme, the saved phone, an OS version starting
        // "3.2.2", a udid starting "a", a time starting "20", and the presence of di_osname.
        for (String field : new String[]{"\"scheme\":\"https\"", "\"di_phone\":\"" + PHONE, "\"di_osversion\":\"3.2.2", "\"di_udid\":\"a", "\"di_time\":\"20", "\"di_osname\""}) {
            assertTrue(report + " lacks " + field, report.contains(field));
        }
    }
}
