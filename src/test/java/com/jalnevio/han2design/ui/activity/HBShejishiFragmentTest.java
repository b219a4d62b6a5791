/*
 * Hosts the designer page fragment and checks its per-space-type lists and where they lead.
 * designers waits until the pager has created the child page fragment at a position and its view
 * exists, then returns that page's list. Page 0 must query with cku_dicId 8 and list one designer,
 * whose entry opens StylistProductActivity with id "1". Picking the first option in the space-type
 * dialog must move the pager to position 2, whose list shows a different designer.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.fragment.FragmentHost;
import com.jalnevio.han2design.view.ShouyeKongjianDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HBShejishiFragmentTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The list of the pager's page at a position, once the pager has made it. */
    static RecyclerView designers(HBShejishiFragment page, int position) throws Exception {
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id and
        // position, so the page can be found without a reference to the adapter.
        String tag = "android:switcher:" + R.id.hb_shouye_viewpager + ":" + position;
        // Both the fragment and its view are awaited, because the pager creates pages after the
        // host is shown and the list lives in the view.
        assertTrue(StandIn.waitFor(() -> page.getChildFragmentManager().findFragmentByTag(tag) != null
                && page.getChildFragmentManager().findFragmentByTag(tag).getView() != null));
        return (RecyclerView) page.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_recycler_layout);
    }

    @Test
    public void designersBySpaceTypeOpenTheirPages() throws Exception {
        HBShejishiFragment page = new HBShejishiFragment();
        // FragmentHost.host attaches the page to a host activity, which later receives the started
        // activities checked below.
        FragmentActivity host = FragmentHost.host(page);
        // the first page is 办公室 (8): one designer and the footer
        RecyclerView office = designers(page, 0);
        // The count is awaited because the list fills only after the designer query answers.
        assertTrue(StandIn.waitFor(() -> office.getAdapter().getItemCount() == 2));
        // The request text for the query path must contain page 0's space id.
        assertTrue(StandIn.get("requests?path=/app/queryDesigner.do").contains("\"cku_dicId\":\"8\""));
        assertEquals("王一凡", ((TextView) office.getChildAt(0).findViewById(R.id.stylist_tv_name)).getText().toString());
        office.getChildAt(0).findViewById(R.id.stylist_ll_nuber).performClick();
        // getNextStartedActivity takes the intent the click just queued on the host.
        Intent works = shadowOf(host).getNextStartedActivity();
        assertEquals(StylistProductActivity.class.getName(), works.getComponent().getClassName());
        assertEquals("1", works.getStringExtra("servicestylistfragment_id"));

        // the space-type dialog moves to 咖啡店 (1)
        page.getView().findViewById(R.id.hb_shouye_fragmet_kongjian_select).performClick();
        ShouyeKongjianDialog types = (ShouyeKongjianDialog) ShadowDialog.getLatestDialog();
        types.findViewById(R.id.hb_shouye_kongjian_dialog_bt1).performClick();
        // Idling the main looper runs the work queued by the dialog click before the pager's
        // current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Dialog button bt1 maps to pager position 2, not 1.
        assertEquals(2, ((ViewPager) page.getView().findViewById(R.id.hb_shouye_viewpager)).getCurrentItem());
        RecyclerView coffee = designers(page, 2);
        assertTrue(StandIn.waitFor(() -> coffee.getAdapter().getItemCount() == 2));
        assertEquals("李思远", ((TextView) coffee.getChildAt(0).findViewById(R.id.stylist_tv_name)).getText().toString());
    }
}
