/*
 * Drives the message form for a freshly logged-in user. With phone and name filled but no message,
 * saving must stop with the message toast. A message and the women choice must then save, close
 * the screen and send the phone, name, content and sex to saveKfigureAdvice.do. A second launch
 * must show the last message and sex again.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.FormSteps.received;
import static com.jalnevio.han2design.FormSteps.tap;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallbackMessageActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void messageIsCheckedSavedAndPrefilledNextTime() throws Exception {
        final String phone = SmsLogin.freshPhone(8);
        SmsLogin.logIn(phone);
        String token = SpUtil.getString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE);
        final CallbackMessageActivity a = Screens.launch(CallbackMessageActivity.class);
        ((TextView) a.findViewById(R.id.callbackmessage_tell)).setText(phone);
        ((TextView) a.findViewById(R.id.callbackmessage_username)).setText("冯");
        // The message field is still empty here, so this save must stop at the message check.
        tap(a.findViewById(R.id.callbackmessage_save));
        assertTrue(StandIn.waitFor(() -> "请输入正确的留言".equals(ShadowToast.getTextOfLatestToast())));

        ((TextView) a.findViewById(R.id.callbackmessage_message)).setText("周末可以上门量房吗");
        // rb_editmydata_wnmen is the choice that must send cka_sex 2.
        tap(a.findViewById(R.id.rb_editmydata_wnmen));
        tap(a.findViewById(R.id.callbackmessage_save));
        assertTrue(StandIn.waitFor(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast())));
        // The screen closes itself once the message is saved.
        assertTrue(a.isFinishing());
        // received finds this user's request by path and token; each field below is matched as
        // text inside it.
        String sent = received("/app/saveKfigureAdvice.do", token);
        for (String field : new String[]{"\"cka_phone\":\"" + phone, "\"cka_username\":\"冯\"",
                "\"cka_content\":\"周末可以上门量房吗\"", "\"cka_sex\":\"2\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }

        final CallbackMessageActivity again = Screens.launch(CallbackMessageActivity.class);
        // Only the message and sex are checked on relaunch; the message is polled for because it
        // fills after launch.
        assertTrue(StandIn.waitFor(() -> "周末可以上门量房吗".equals(((TextView) again.findViewById(R.id.callbackmessage_message)).getText().toString())));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_editmydata_wnmen)).isChecked());
    }
}
