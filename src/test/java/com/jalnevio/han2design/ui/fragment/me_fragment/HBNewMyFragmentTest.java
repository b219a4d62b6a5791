/*
 * Robolectric tests of the newer "me" fragment's entry buttons. The tap helper clicks a view,
 * drains the main looper and returns the next Intent the host started, so each check sees only
 * what that tap opened. When logged in, every plan button opens HBNewFanganActivity with its own
 * selectIndex, and the right bar opens the customisation form after a request to /api/ahqdz. When
 * logged out, the consult and customise buttons open TelephoneActivity instead.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.activity.HBNGuanyuActivity;
import com.jalnevio.han2design.ui.activity.HBNewFanganActivity;
import com.jalnevio.han2design.ui.activity.HBYonghuDingzhiActivity;
import com.jalnevio.han2design.ui.activity.SettingActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.ui.activity.TipAdvisoryActivity;
import com.jalnevio.han2design.ui.fragment.FragmentHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HBNewMyFragmentTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Returns null if the click started nothing, and screen() then throws NullPointerException.
     */
    static Intent tap(FragmentActivity host, int id) {
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        StandIn.logIn("13900110013");
        FragmentActivity host = FragmentHost.host(new HBNewMyFragment());
        assertEquals(SettingActivity.class.getName(), screen(tap(host, R.id.hb_new_fragment_leftbar)));
        int[] plans = {R.id.hb_new_fragment_button1, R.id.hb_new_fragment_button2, R.id.hb_new_fragment_button3,
                R.id.hb_new_fragment_button4, R.id.hb_new_fragment_button5, R.id.hb_new_fragment_button6};
        // Expected selectIndex for each plan button, in the same order; buttons 3 and 4 both lead
        // to tab 3. The -9 default in the check makes a missing extra fail.
        int[] tabs = {0, 1, 3, 3, 2, 4};
        for (int i = 0; i < plans.length; i++) {
            Intent plan = tap(host, plans[i]);
            assertEquals(HBNewFanganActivity.class.getName(), screen(plan));
            assertEquals(tabs[i], plan.getIntExtra("selectIndex", -9));
        }
        assertEquals(TipAdvisoryActivity.class.getName(), screen(tap(host, R.id.hb_new_fragment_buttona)));
        // This button yields an Intent whose data is a tel: URI rather than a component, so only
        // its data string is checked.
        assertEquals("tel:5550100", tap(host, R.id.hb_new_fragment_buttonb).getDataString());
        assertEquals(HBNGuanyuActivity.class.getName(), screen(tap(host, R.id.hb_new_fragment_buttonc)));

        // the customisation form opens after the stored one is asked for
        host.findViewById(R.id.hb_new_fragment_rightbar).performClick();
        // A one-element array lets the polled lambda store the Intent it finds, since a lambda may
        // only capture effectively final locals.
        final Intent[] form = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (form[0] = shadowOf(host).getNextStartedActivity()) != null));
        assertEquals(HBYonghuDingzhiActivity.class.getName(), screen(form[0]));
        // The stored-form request must carry the logged-in phone as dz_yonghu.
        assertTrue(StandIn.get("requests?path=/api/ahqdz").contains("\"dz_yonghu\":\"13900110013\""));
    }

    @Test
    public void withoutLoginConsultAndCustomiseAskForIt() {
        FragmentActivity host = FragmentHost.host(new HBNewMyFragment());
        // No logIn call here, so both taps send the user to the login screen.
        assertEquals(TelephoneActivity.class.getName(), screen(tap(host, R.id.hb_new_fragment_buttona)));
        assertEquals(TelephoneActivity.class.getName(), screen(tap(host, R.id.hb_new_fragment_rightbar)));
    }
}
