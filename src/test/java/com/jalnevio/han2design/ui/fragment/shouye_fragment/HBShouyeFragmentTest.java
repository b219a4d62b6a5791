/*
 * Robolectric tests for the bars and dialogs of the two home tabs of HBMainActivity. Two of them
 * check that some buttons start TelephoneActivity until StandIn.logIn runs, and then open their
 * screens. tap finds a view in a tab's fragment, clicks it and idles the main looper, so dialogs
 * and fragment transactions have run before the test looks for them. started drains the queue of
 * started intents until it meets the wanted screen, dropping any other intents on the way.
 */
package com.jalnevio.han2design.ui.fragment.shouye_fragment;

import static com.jalnevio.han2design.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.activity.HBGongdiCeliangActivity;
import com.jalnevio.han2design.ui.activity.HBMainActivity;
import com.jalnevio.han2design.ui.activity.HBNGuanyuActivity;
import com.jalnevio.han2design.ui.activity.HBNewFanganActivity;
import com.jalnevio.han2design.ui.activity.HBShoucangActivity;
import com.jalnevio.han2design.ui.activity.HBYuyueHuidianActivity;
import com.jalnevio.han2design.ui.activity.HBZhuangxiuBaojiaActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.view.ShouyeKongjianDialog;
import com.jalnevio.han2design.view.ShouyeXunjiaXinDialog2;
import com.jalnevio.han2design.view.ShouyeYouDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bars and dialogs of the two home tabs: offices (HBShouye000Fragment, "0") and works (HBShouyeFragment, "1"). */
@RunWith(RobolectricTestRunner.class)
public class HBShouyeFragmentTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    static View tap(HBMainActivity home, String tab, int id) {
        // The fragment with that tag must already have a view, or this throws. The clicked view is
        // returned.
        View v = home.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    static Intent started(Activity home, Class<?> screen) {
        // Removes every intent up to and including the match. Returns null when no start of that
        // screen is left in the queue.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void spaceTypePickerGoesToTheTypesPageAndBack() throws Exception {
        HBMainActivity home = Screens.launch(HBMainActivity.class);
        tap(home, "0", R.id.hb_shouye_fragmet_kongjian_select);
        // The cafe space type switches to tab "1" and its pager page 1. That page's list is loaded
        // for ckc_type 1.
        shown(ShouyeKongjianDialog.class).findViewById(R.id.hb_shouye_kongjian_dialog_bt1).performClick();   // 咖啡店
        shadowOf(Looper.getMainLooper()).idle();
        Fragment works = home.getSupportFragmentManager().findFragmentByTag("1");
        assertFalse(works.isHidden());
        ViewPager pager = works.getView().findViewById(R.id.hb_shouye_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // getItem(1) is expected to give the fragment shown in page 1, whose view and list are
        // then polled.
        final Fragment cafes = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(StandIn.waitFor(() -> {
            // The page's view may not exist yet when polling starts, so a null view counts as not
            // loaded rather than failing.
            RecyclerView list = cafes.getView() == null ? null : cafes.getView().findViewById(R.id.rv_recycler_layout);
            // the type's one work and the three banners, then the footer
            return list != null && list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0
                    && "街角咖啡店".equals(((TextView) list.getChildAt(0).findViewById(R.id.hb_item_cell1_text1)).getText().toString());
        }));
        assertTrue(StandIn.get("requests?path=/app/gnindex2").contains("\"ckc_type\":\"1\""));

        // Choosing the office type from tab "1" switches back to tab "0" and hides tab "1".
        tap(home, "1", R.id.hb_shouye_fragmet_kongjian_select);
        shown(ShouyeKongjianDialog.class).findViewById(R.id.hb_shouye_kongjian_dialog_btj).performClick();   // 办公室
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        assertTrue(works.isHidden());
    }

    @Test
    public void rightBarShortcutsOpenTheirScreens() throws Exception {
        HBMainActivity home = Screens.launch(HBMainActivity.class);
        tap(home, "0", R.id.hb_shouye_fragment_right_bar);
        shown(ShouyeYouDialog.class).findViewById(R.id.hb_shouye_you_baojia).performClick();
        // Before login, the quote shortcut leads to TelephoneActivity.
        assertNotNull(started(home, TelephoneActivity.class));

        StandIn.logIn("13900007101");
        // The two arrays are parallel: buttons[i] must start screens[i].
        int[] buttons = {R.id.hb_shouye_you_baojia, R.id.hb_shouye_you_fangan, R.id.hb_shouye_you_celiang,
                R.id.hb_shouye_you_huidian, R.id.hb_shouye_you_zaixian};
        Class<?>[] screens = {HBZhuangxiuBaojiaActivity.class, HBNewFanganActivity.class, HBGongdiCeliangActivity.class,
                HBYuyueHuidianActivity.class, HBNGuanyuActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Tabs alternate by index parity (i = 0, 2, 4 use "0"; i = 1, 3 use "1"), so the right
            // bar of both tabs is used.
            tap(home, i % 2 == 0 ? "0" : "1", R.id.hb_shouye_fragment_right_bar);
            shown(ShouyeYouDialog.class).findViewById(buttons[i]).performClick();
            assertNotNull(screens[i].getSimpleName(), started(home, screens[i]));
        }
        tap(home, "0", R.id.hb_shouye_fragment_right_bar);
        shown(ShouyeYouDialog.class).findViewById(R.id.hb_shouye_you_dianhua).performClick();
        // The phone shortcut is the only start expected here, so the next intent is read directly
        // and must be an ACTION_DIAL with a tel: URI.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        // The dialog must have closed after the dial choice.
        assertTrue(shown(ShouyeYouDialog.class) == null);
    }

    @Test
    public void leftBarOpensCollectionsAndInquiryOpensTheQuotePage() throws Exception {
        HBMainActivity home = Screens.launch(HBMainActivity.class);
        tap(home, "0", R.id.hb_shouye_fragment_left_bar);
        // Before login, the left bar asks for login from tab "0". After login, the same bar on tab
        // "1" opens collections.
        assertNotNull(started(home, TelephoneActivity.class));
        StandIn.logIn("13900007102");
        tap(home, "1", R.id.hb_shouye_fragment_left_bar);
        assertNotNull(started(home, HBShoucangActivity.class));

        tap(home, "0", R.id.hb_shouye_xunjiabutton);
        shown(ShouyeXunjiaXinDialog2.class).findViewById(R.id.shouye_xunjia_xin2_ok).performClick();
        // The inquiry dialog's ok opens the quote web page, and the dialog is closed afterwards.
        assertEquals("http://www.app-host.example/appweb/webbj1",
                started(home, HBBaoJiaLeiWangyeActivity.class).getStringExtra("webUrl"));
        assertTrue(shown(ShouyeXunjiaXinDialog2.class) == null);
    }
}
