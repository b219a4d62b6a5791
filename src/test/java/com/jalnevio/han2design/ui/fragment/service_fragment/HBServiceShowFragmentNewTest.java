/*
 * Robolectric tests of the office works page, the first child fragment of home tab "0" in
 * HBMainActivity. The tests cover page loading with footer states, paging, pull to refresh, clicks
 * on cells and their pictures, login gating, and the banners. officePage reaches the fragment and
 * waits for its first page. row scrolls a position into view before returning its view. started
 * drains the queue of started intents until it meets the wanted screen. requests counts how often
 * a parameter string appears in the app/gnindex2 request log, so a count taken before an action
 * and compared after proves that a new request was sent.
 */
package com.jalnevio.han2design.ui.fragment.service_fragment;

import static com.jalnevio.han2design.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.adapter.ServiceFinalAdapter;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.activity.HBImageBigShowActivity;
import com.jalnevio.han2design.ui.activity.HBMainActivity;
import com.jalnevio.han2design.ui.activity.StylistDetailActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.view.ServiceFootViewLayout;
import com.jalnevio.han2design.view.ShouyeLiuchengDialog;
import com.jalnevio.han2design.view.ShouyeXunjiaXinDialog2;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The works pages of the home tabs (office tab here): cells and banners from app/gnindex2. */
@RunWith(RobolectricTestRunner.class)
public class HBServiceShowFragmentNewTest {

    @After
    public void closeScreens() {
        // Closes all screens after each test, so the next test starts with none open.
        Screens.closeAll();
    }

    /** Opens the main screen and waits for the office page's first page of cells. */
    static HBServiceShowFragmentNew officePage(HBMainActivity home) throws Exception {
        // Depends on the office page being the first child fragment of the fragment tagged "0".
        final HBServiceShowFragmentNew page = (HBServiceShowFragmentNew) home.getSupportFragmentManager()
                .findFragmentByTag("0").getChildFragmentManager().getFragments().get(0);
        // 11 rows: 7 works, 3 banners and the footer.
        assertTrue(StandIn.waitFor(() -> shows(page.mRvContentLayout, 11)));
        return page;
    }

    /** The list shows n rows, the footer last (the adapter has taken the loaded page). */
    static boolean shows(RecyclerView list, int n) {
        // Checking that the last item is FOOTTYPE shows the adapter has taken the page and put its
        // footer back. n must be at least 1, or getItemViewType gets -1.
        return list.getAdapter().getItemCount() == n && list.getAdapter().getItemViewType(n - 1) == ServiceFinalAdapter.FOOTTYPE;
    }

    /** The row at a position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only requests layout, so the looper is idled before looking up the
        // holder, which would otherwise be null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent started(Activity home, Class<?> screen) {
        // Each call removes intents from the shadow's queue up to and including the match, and
        // drops the others. A later call therefore sees only newer starts, and it returns null
        // once the queue is empty.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    static int requests(String params) throws Exception {
        // The limit -1 keeps trailing empty strings, so pieces minus one equals the number of
        // matches even when the log ends with one. Example: "a X b X" split on X gives ["a ", " b
        // ", ""], so 2. params is used as a regex, and the strings passed contain no special regex
        // characters.
        return StandIn.get("requests?path=/app/gnindex2").split(params, -1).length - 1;
    }

    @Test
    public void officeWorksPageLoadMoreAndRefresh() throws Exception {
        // Counted before the launch, so the later comparison proves that this screen sent its own
        // first-page request.
        int firstPages = requests("\"pageNow\":\"1\",\"ckc_type\":\"8\"");
        HBMainActivity home = Screens.launch(HBMainActivity.class);
        final HBServiceShowFragmentNew page = officePage(home);
        final RecyclerView list = page.mRvContentLayout;
        // 7 works and 3 banners, then the footer
        View first = row(list, 0);
        assertEquals("极简开放办公室", ((TextView) first.findViewById(R.id.hb_item_cell1_text1)).getText().toString());
        assertEquals("#办公室", ((TextView) first.findViewById(R.id.hb_item_cell1_text2)).getText().toString());
        // The first work's picture strip holds 3 pictures.
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.hb_item_cell1_recycel)).getAdapter().getItemCount());
        View banner = row(list, 2);
        // Position 2 is a banner cell, with its banner layout visible.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.hb_item_cell2).getVisibility());
        assertEquals("九步服务流程", ((TextView) banner.findViewById(R.id.hb_item_cell2_text1)).getText().toString());
        assertTrue(requests("\"pageNow\":\"1\",\"ckc_type\":\"8\"") > firstPages);
        // After page 1 the footer stays LOADING, since more pages may follow.
        assertEquals(ServiceFootViewLayout.FOOTSTAUTS.LOADING, page.currentFootState);

        // scrolling to the end asks for page 2: the last 5 works, no more after them
        int secondPages = requests("\"pageNow\":\"2\",\"ckc_type\":\"8\"");
        // Scrolling to the footer at position 10 triggers page 2, and 16 rows means 11 plus 5
        // works.
        list.smoothScrollToPosition(10);
        assertTrue(StandIn.waitFor(() -> shows(list, 16)));
        assertTrue(requests("\"pageNow\":\"2\",\"ckc_type\":\"8\"") > secondPages);
        // Position 10, where the footer was, now holds the first work from page 2.
        assertEquals("广告公司办公区", ((TextView) row(list, 10).findViewById(R.id.hb_item_cell1_text1)).getText().toString());
        // Page 2 was the last one, so the footer switches to NOMORE.
        assertEquals(ServiceFootViewLayout.FOOTSTAUTS.NOMORE, page.currentFootState);

        // pull to refresh starts again at page 1
        int refreshes = requests("\"pageNow\":\"1\",\"ckc_type\":\"8\"");
        SwipeRefreshLayout refresh = page.mSrlRecycleLayout;
        // SwipeRefreshLayout keeps its listener in the private mListener field. Reading it by
        // reflection lets the test call onRefresh as a pull gesture would. setRefreshing(true)
        // alone does not call the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh must reload page 1 only, returning to 11 rows, and must end the spinner.
        assertTrue(StandIn.waitFor(() -> shows(list, 11) && !refresh.isRefreshing()));
        assertTrue(requests("\"pageNow\":\"1\",\"ckc_type\":\"8\"") > refreshes);
    }

    @Test
    public void cellOpensWorkPicturesAndDesigner() throws Exception {
        StandIn.logIn("13900007001");
        HBMainActivity home = Screens.launch(HBMainActivity.class);
        View cell = row(officePage(home).mRvContentLayout, 1);
        // Cell 1's click area opens DetailsActivity with that work's id, 102, as an int extra.
        cell.findViewById(R.id.hb_item_cell1_click).performClick();
        assertEquals(102, started(home, DetailsActivity.class).getIntExtra("id", 0));

        RecyclerView pictures = cell.findViewById(R.id.hb_item_cell1_recycel);
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hb_item_cyc_img).performClick();
        Intent big = started(home, HBImageBigShowActivity.class);
        // The viewer gets the tapped index (aindex) and every picture URL of the work (alist, 4
        // entries), so it can open at the picture that was tapped.
        assertEquals(1, big.getIntExtra("aindex", -1));
        List<?> urls = (List<?>) big.getSerializableExtra("alist");
        assertEquals(4, urls.size());
        assertEquals("http://www.han2design.example/img/work102-2.png", urls.get(1));

        cell.findViewById(R.id.hb_item_cell1_sjsimg).performClick();
        Intent designer = started(home, StylistDetailActivity.class);
        // The designer screen receives id and type as strings, and type 8 matches the ckc_type of
        // the office page.
        assertEquals("1", designer.getStringExtra("id"));
        assertEquals("8", designer.getStringExtra("type"));
    }

    @Test
    public void withoutLoginOnlyTheFirstWorkOpens() throws Exception {
        HBMainActivity home = Screens.launch(HBMainActivity.class);
        View cell = row(officePage(home).mRvContentLayout, 0);
        // With no user logged in, the first open of a work is allowed. A second click on the same
        // cell and a picture tap both lead to TelephoneActivity instead.
        cell.findViewById(R.id.hb_item_cell1_click).performClick();
        assertEquals(101, started(home, DetailsActivity.class).getIntExtra("id", 0));
        cell.findViewById(R.id.hb_item_cell1_click).performClick();
        assertNotNull(started(home, TelephoneActivity.class));
        RecyclerView pictures = cell.findViewById(R.id.hb_item_cell1_recycel);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hb_item_cyc_img).performClick();
        assertNotNull(started(home, TelephoneActivity.class));

        // bound again after a refresh, one drag on a work's pictures asks for login once
        HBServiceShowFragmentNew page = officePage(home);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.mSrlRecycleLayout)).onRefresh();
        // LoadState.NONE means the refresh finished and the rows were bound again.
        assertTrue(StandIn.waitFor(() -> page.currentState == ServiceRefreshFragment.LoadState.NONE));
        RecyclerView strip = row(page.mRvContentLayout, 0).findViewById(R.id.hb_item_cell1_recycel);
        // A 200px leftward drag, from x=300 to x=100 within 50ms, on the rebound picture strip.
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
        // Exactly one login screen: the first call finds it and drains the queue, so the second
        // returns null. A drag that asked for login twice would fail here.
        assertNotNull(started(home, TelephoneActivity.class));
        assertNull(started(home, TelephoneActivity.class));
    }

    @Test
    public void bannersOpenFlowOnSiteTabAndQuote() throws Exception {
        // Logged in, so the banners open their targets instead of the login screen.
        StandIn.logIn("13900007002");
        HBMainActivity home = Screens.launch(HBMainActivity.class);
        RecyclerView list = officePage(home).mRvContentLayout;

        // Positions 2, 5 and 8 are the three banners.
        row(list, 2).findViewById(R.id.hb_item_cell2).performClick();
        ShouyeLiuchengDialog flow = shown(ShouyeLiuchengDialog.class);
        assertNotNull(flow);
        flow.findViewById(R.id.shouye_liucheng_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The flow dialog's ok closes the dialog and shows tab "4". The tab bar is then used to go
        // back to tab "0" so the list is visible again.
        assertFalse(flow.isShowing());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("4").isHidden());
        ((View) home.findViewById(R.id.hb_tabbar_text0).getParent()).performClick();

        row(list, 5).findViewById(R.id.hb_item_cell2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second banner switches to tab "2" without a dialog.
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("2").isHidden());
        ((View) home.findViewById(R.id.hb_tabbar_text0).getParent()).performClick();

        row(list, 8).findViewById(R.id.hb_item_cell2).performClick();
        ShouyeXunjiaXinDialog2 quote = shown(ShouyeXunjiaXinDialog2.class);
        quote.findViewById(R.id.shouye_xunjia_xin2_ok).performClick();
        // The third banner opens the quote dialog, and its ok opens the web page with the webUrl
        // extra.
        assertEquals("http://www.backend.example/appweb/webbj1",
                started(home, HBBaoJiaLeiWangyeActivity.class).getStringExtra("webUrl"));
    }
}
