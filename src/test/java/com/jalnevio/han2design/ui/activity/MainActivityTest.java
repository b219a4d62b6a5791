/*
 * Exercises MainActivity's five-tab home through its fragments. Tabs are found in the support
 * fragment manager by the tags "0" to "4", and the pages inside a tab are found by class among its
 * child fragments. child polls with StandIn.waitFor until such a page exists and has a view, and
 * list reads the RecyclerView every page uses. Tests tap the bottom radio buttons through
 * Screens.tap, check which tab is hidden, then compare lists with StandIn data and sent requests,
 * and rows and entries with the intents they start.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.Screens.shown;
import static com.jalnevio.han2design.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.fragment.collect_fragment.ProductFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.ProductsFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.HBServiceShowFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.HBServiceStylistFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.ServiceShowFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.ServiceStylistFragment;
import com.jalnevio.han2design.view.ServiceDownDialog;
import com.jalnevio.han2design.view.ServiceUpDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older home (MainActivity) with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The parent's page of a type, once it has its view. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        // find is called afresh on each poll and once more for the return, so the page returned is
        // the one seen after the wait succeeds.
        assertTrue(StandIn.waitFor(() -> find(parent, type) != null && find(parent, type).getView() != null));
        return find(parent, type);
    }

    static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        // The first match wins, so if a parent holds two pages of one type, only the earlier one
        // in the manager's list is returned.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Returning null on no match lets child keep polling instead of failing at once.
        return null;
    }

    static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.rv_recycler_layout);
    }

    static Fragment tab(MainActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void officeTabListsAllWorksAndDesigners() throws Exception {
        // Takes the request log before launch, so only the part added after it is read below.
        String before = StandIn.get("requests?path=/app/getIndexCollection.do");
        MainActivity home = Screens.launch(MainActivity.class);
        // Tab 0 shows while tab 1 stays added but hidden; tabs are switched by hiding, not
        // replacing.
        assertFalse(tab(home, "0").isHidden());
        assertTrue(tab(home, "1").isHidden());
        HBServiceShowFragment works = child(tab(home, "0"), HBServiceShowFragment.class);
        RecyclerView workList = list(works);
        // The unfiltered works list holds eleven entries from the server.
        assertTrue(StandIn.waitFor(() -> workList.getAdapter() != null && workList.getAdapter().getItemCount() == 11));
        // all types: no ckc_type
        String sent = StandIn.get("requests?path=/app/getIndexCollection.do").substring(before.length() - 1);
        assertTrue(sent, sent.contains("\"pageNow\":\"1\"") && !sent.contains("ckc_type"));
        assertEquals("极简开放办公室", ((TextView) workList.getChildAt(0).findViewById(R.id.service_tv_name)).getText().toString());
        assertEquals("#办公室", ((TextView) workList.getChildAt(0).findViewById(R.id.service_tv_title)).getText().toString());

        // a work opens once without login, then the login screen
        workList.getChildAt(0).findViewById(R.id.service_iv_pic).performClick();
        // The work opens with its id as an int extra, 101, while designers below get string
        // extras.
        Intent work = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(101, work.getIntExtra("id", 0));
        workList.getChildAt(1).findViewById(R.id.service_iv_pic).performClick();
        assertEquals(TelephoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The designers page in the same tab lists five entries; the first row's name, years and
        // count are checked as shown.
        HBServiceStylistFragment designers = child(tab(home, "0"), HBServiceStylistFragment.class);
        RecyclerView designerList = list(designers);
        assertTrue(StandIn.waitFor(() -> designerList.getAdapter() != null && designerList.getAdapter().getItemCount() == 5));
        View first = designerList.getChildAt(0);
        assertEquals("王一凡", ((TextView) first.findViewById(R.id.stylist_tv_name)).getText().toString());
        assertEquals("9年经验", ((TextView) first.findViewById(R.id.stylist_tv_year)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.stylist_tv_nuber)).getText().toString());
        first.findViewById(R.id.service_stylist_click_layout).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(StylistDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A designer opens with the string extras id "1" and type "8", the same pair the picture
        // viewer passes to StylistIntroduceActivity.
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("8", detail.getStringExtra("type"));
    }

    @Test
    public void serviceTabFiltersByTheChosenSpaceType() throws Exception {
        MainActivity home = Screens.launch(MainActivity.class);
        RadioButton serviceTab = (RadioButton) home.findViewById(R.id.rb_bottom_collec);
        // Tapping the service tab shows tab 1 and hides tab 0.
        tap(serviceTab);
        assertFalse(tab(home, "1").isHidden());
        assertTrue(tab(home, "0").isHidden());
        ServiceShowFragment works = child(tab(home, "1"), ServiceShowFragment.class);
        ServiceStylistFragment designers = child(tab(home, "1"), ServiceStylistFragment.class);
        assertTrue(StandIn.waitFor(() -> list(works).getAdapter().getItemCount() == 11));

        // the type dialog at the top: 办公室 (row 8)
        tap(tab(home, "1").getView().findViewById(R.id.service_ll_up));
        // shown returns the showing dialog of the given class.
        ServiceUpDialog up = shown(ServiceUpDialog.class);
        RecyclerView types = (RecyclerView) up.findViewById(R.id.service_type_rv);
        // Adapter position 7 is the eighth row. Choosing it closes the dialog and reloads both
        // pages with type "8": the works request carries ckc_type "8", the designers request
        // carries cku_dicId "8", and the designers shrink to two.
        tap(types.findViewHolderForAdapterPosition(7).itemView);
        assertFalse(up.isShowing());
        assertTrue(StandIn.waitFor(() -> list(works).getAdapter().getItemCount() == 11
                && StandIn.get("requests?path=/app/getIndexCollection.do").contains("\"ckc_type\":\"8\"")));
        assertTrue(StandIn.waitFor(() -> list(designers).getAdapter() != null && list(designers).getAdapter().getItemCount() == 2));
        assertTrue(StandIn.get("requests?path=/app/queryDesigner.do").contains("\"cku_dicId\":\"8\""));

        // tapping the service tab again opens the type dialog at the bottom; a type goes back to the office tab
        tap(serviceTab);
        ServiceDownDialog down = shown(ServiceDownDialog.class);
        types = (RecyclerView) down.findViewById(R.id.service_type_rv);
        // Row 0 sends ckc_type "1", checks the office tab's radio button and shows tab 0 again.
        tap(types.findViewHolderForAdapterPosition(0).itemView);
        assertFalse(down.isShowing());
        assertTrue(((RadioButton) home.findViewById(R.id.rb_bottom_korea)).isChecked());
        assertFalse(tab(home, "0").isHidden());
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/app/getIndexCollection.do").contains("\"ckc_type\":\"1\"")));
    }

    @Test
    public void collectionsTabAsksForLoginThenHostsTheCollections() throws Exception {
        MainActivity home = Screens.launch(MainActivity.class);
        tap(home.findViewById(R.id.rb_bottom_message));
        View collects = tab(home, "2").getView();
        assertFalse(tab(home, "2").isHidden());
        // Without a token the collections tab shows its login panel, and the panel's login text
        // opens TelephoneActivity.
        assertEquals(View.VISIBLE, collects.findViewById(R.id.collect_rl_login).getVisibility());
        tap(collects.findViewById(R.id.collect_tv_login));
        assertEquals(TelephoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The login comes before a new launch, so the new home starts with the token saved.
        StandIn.logIn("13900110008");
        home = Screens.launch(MainActivity.class);
        tap(home.findViewById(R.id.rb_bottom_message));
        Fragment hosted = tab(home, "2");
        assertEquals(View.GONE, hosted.getView().findViewById(R.id.collect_rl_login).getVisibility());
        // Once logged in the panel is gone, and both ProductFragment and ProductsFragment appear
        // as children after launch, hence the wait.
        assertTrue(StandIn.waitFor(() -> find(hosted, ProductFragment.class) != null && find(hosted, ProductsFragment.class) != null));
    }

    @Test
    public void messagesAndMeTabs() throws Exception {
        StandIn.logIn("13900110009");
        MainActivity home = Screens.launch(MainActivity.class);
        tap(home.findViewById(R.id.rb_bottom_koreamania));
        assertFalse(tab(home, "3").isHidden());
        RecyclerView messages = (RecyclerView) tab(home, "3").getView().findViewById(R.id.rv_recycler_layout);
        // The messages tab lists eleven entries for the logged-in user.
        assertTrue(StandIn.waitFor(() -> messages.getAdapter().getItemCount() == 11));

        tap(home.findViewById(R.id.rb_bottom_me));
        assertFalse(tab(home, "4").isHidden());
        View me = tab(home, "4").getView();
        tap(me.findViewById(R.id.my_fragment_left_bar));
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // entries and screens are parallel arrays: the entry at index i must start the class at
        // the same index, so both must keep the same order and length.
        int[] entries = {R.id.my_fragment_right_bar, R.id.my_frame_relative_11, R.id.my_frame_relative_12,
                R.id.my_frame_relative_13, R.id.my_frame_relative_23};
        Class<?>[] screens = {EditMyDataActivity.class, ObtainOfferActivity.class, HBFanganActivity.class,
                CallBackActivity.class, CallbackMessageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(me.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        tap(me.findViewById(R.id.my_frame_relative_22));
        Intent dial = shadowOf(home).getNextStartedActivity();
        // The call entry starts an intent for a tel: URI.
        assertEquals("tel:5550100", dial.getDataString());
        // the dialer, which needs no call permission
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        tap(me.findViewById(R.id.my_frame_relative_3));
        // The share entry shows a ShareDialog and starts no screen.
        assertTrue(shown(com.jalnevio.han2design.view.ShareDialog.class) != null);
    }

    @Test
    public void meTabWithoutLoginOpensTheLoginScreen() {
        MainActivity home = Screens.launch(MainActivity.class);
        tap(home.findViewById(R.id.rb_bottom_me));
        // Without login, both entries open TelephoneActivity instead of their screens.
        tap(tab(home, "4").getView().findViewById(R.id.my_frame_relative_11));
        assertEquals(TelephoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(tab(home, "4").getView().findViewById(R.id.my_frame_relative_21));
        assertEquals(TelephoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedHomeKeepsFiveTabsAndItsTabsStillSwitch() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();     // turned, say
        MainActivity home = controller.get();
        // Counts fragments whose tag is one of "0" to "4"; a null tag becomes the string "null",
        // which "01234" does not contain, so untagged fragments are skipped.
        int tabs = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tabs += "01234".contains(String.valueOf(f.getTag())) ? 1 : 0;
        }
        // Exactly five shows that recreation restored the tabs without adding a second set.
        assertEquals(5, tabs);
        assertFalse(tab(home, "0").isHidden());
        tap(home.findViewById(R.id.rb_bottom_collec));
        assertFalse(tab(home, "1").isHidden());
        assertTrue(tab(home, "0").isHidden());
        // Tears down the controller this test built itself.
        controller.pause().stop().destroy();
    }
}
