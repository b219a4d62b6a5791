package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.FormSteps.tap;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;

/**
 * Test helper: logs a new phone number in through the login screen and the stand-in's SMS, so a
 * test starts with a user that has nothing saved at the stand-in yet, however often it runs.
 */
public class SmsLogin {

    /** A phone number of this slot (0-9) that no earlier run has used. */
    public static String freshPhone(int slot) {
        return String.format("13%d%08d", slot, (System.currentTimeMillis() / 10) % 100000000L);
    }

    /** Logs the phone in; afterwards its token and number are saved as the app saves them. */
    public static void logIn(String phone) throws Exception {
        final TelephoneActivity login = Screens.launch(TelephoneActivity.class);
        ((EditText) login.findViewById(R.id.hb_telephone_shouji)).setText(phone);
        tap(login.findViewById(R.id.hb_telephone_huoqu));
        assertTrue(StandIn.waitFor(() -> !StandIn.sms(phone).isEmpty()));
        ((EditText) login.findViewById(R.id.hb_telephone_yanzhengma)).setText(StandIn.sms(phone));
        tap(login.findViewById(R.id.hb_telephone_denglu));
        assertTrue(StandIn.waitFor(login::isFinishing));
    }
}
