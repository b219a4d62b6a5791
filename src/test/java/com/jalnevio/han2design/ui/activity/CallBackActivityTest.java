/*
 * Drives the booking form end to end for a freshly logged-in user. A phone one character short
 * must be refused with a toast. A full phone, a name and the women choice must then save, close
 * the screen and reach saveKfigureReservation.do with the right fields. A second launch must show
 * the saved name, phone and sex again.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.FormSteps.received;
import static com.jalnevio.han2design.FormSteps.tap;
import static org.junit.Assert.assertEquals;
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
public class CallBackActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void bookingIsCheckedSavedAndPrefilledNextTime() throws Exception {
        final String phone = SmsLogin.freshPhone(6);
        SmsLogin.logIn(phone);
        // The token is read after logIn so received can pick this user's request out of the
        // server's log.
        String token = SpUtil.getString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE);
        final CallBackActivity a = Screens.launch(CallBackActivity.class);
        ((TextView) a.findViewById(R.id.callback_phone)).setText(phone.substring(1));
        ((TextView) a.findViewById(R.id.callback_username)).setText("郑");
        // phone.substring(1) drops the first character, so the number is one digit short and
        // saving must stop at the phone check.
        tap(a.findViewById(R.id.callback_save));
        // waitFor returns whether the condition came true, so assertTrue fails if the toast never
        // shows.
        assertTrue(StandIn.waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast())));

        ((TextView) a.findViewById(R.id.callback_phone)).setText(phone);
        // Choosing women must send ckr_sex 2, as checked below.
        tap(a.findViewById(R.id.callback_women));
        tap(a.findViewById(R.id.callback_save));
        assertTrue(StandIn.waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())));
        // isFinishing shows the screen closes itself once the booking succeeds.
        assertTrue(a.isFinishing());
        String sent = received("/app/saveKfigureReservation.do", token);
        // Each field is found as text within the recorded JSON body, so key order does not matter.
        for (String field : new String[]{"\"ckr_phone\":\"" + phone, "\"ckr_user_name\":\"郑\"", "\"ckr_sex\":\"2\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }

        // the next booking starts from the saved one
        final CallBackActivity again = Screens.launch(CallBackActivity.class);
        // The name is polled for because the form fills after launch; once it shows, phone and sex
        // are read without waiting.
        assertTrue(StandIn.waitFor(() -> "郑".equals(((TextView) again.findViewById(R.id.callback_username)).getText().toString())));
        assertEquals(phone, ((TextView) again.findViewById(R.id.callback_phone)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.callback_women)).isChecked());
    }
}
