/*
 * Exercises the collection screens against the server reached through StandIn and HttpPostManager.
 * Each test makes a new user, saves items through saveWorks.do, then launches a screen and waits
 * for its RecyclerView to fill. Helpers find a resumed fragment through nested fragment managers,
 * wait for a list to reach a row count, scroll to the end, trigger pull to refresh and read row
 * text. The static phone and users fields are shared by every newUser call, and DesignerTest
 * reuses newUser, page and scrollToEnd. Screens are closed after each test.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.cachemanager.HttpPostManager;
import com.jalnevio.han2design.ui.fragment.collect_fragment.CollectsFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.ProductFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.ProductsFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.StylistFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.view.ShareDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The collection screens (HBShoucangActivity, CollectActivity) and the picture set (CollectShowActivity). */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * Runs after every test, so screens left open by a failed assertion are closed too.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Logs in a user the running stand-in hasn't seen yet (it keeps its state between test runs): the phone is
     * the prefix and six digits from the clock. Returns the token.
     */
    static String newUser(String prefix) throws Exception {
        // users is raised before use, so two calls in the same millisecond still differ; modulo
        // 1000000 keeps six digits, zero-padded by %06d: a clock ending in 999999 plus 1 gives
        // 000000, so the phone becomes 13901000000.
        phone = prefix + String.format("%06d", (System.currentTimeMillis() + ++users) % 1000000);
        return StandIn.logIn(phone);
    }

    /**
     * Last phone made by newUser, replaced on each call.
     */
    static String phone;
    /**
     * Counter added to the clock; it only grows within one JVM.
     */
    private static int users;

    /** Saves (or removes) an item for the token's user, as the detail screens do. */
    static void save(String token, boolean save, String ckcwType, int... ids) {
        // Each id gets its own request; with no ids nothing is sent.
        for (int id : ids) {
            Map<String, String> params = new HashMap<>();
            params.put("ckcwType", ckcwType);
            params.put("worksId", "" + id);
            // true posts to saveWorks.do and false to quitWorks.do, both with the same two
            // parameters.
            String answer = HttpPostManager.getInstance().dataHanTuPost(
                    ContentUtil.BASE_URL + (save ? "saveWorks.do" : "quitWorks.do"), params, token);
            // The answer must contain the quoted "200"; the whole answer serves as the failure
            // message.
            assertTrue(answer, answer.contains("\"200\""));
        }
    }

    /**
     * Waits for a resumed fragment of the type, then looks again; the wait's result is not
     * asserted, so after a timeout this returns null.
     */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) throws Exception {
        StandIn.waitFor(() -> find(activity, type) != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Starts from the activity's top-level fragments.
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // Only a resumed fragment counts, so one still starting or already paused is passed
            // over.
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            // Searches depth first into child managers, but only of fragments that are added.
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        // null when no resumed match exists at any depth.
        return null;
    }

    /** The page's list once it has at least the given number of rows (footer included). */
    static RecyclerView list(Fragment page, int rows) throws Exception {
        // The view is looked up on each poll, since the page's view may not exist yet.
        assertTrue(StandIn.waitFor(() -> {
            RecyclerView rv = page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.rv_recycler_layout);
            // isShown needs the list and every parent visible, so a list hidden behind the empty
            // message never counts.
            return rv != null && rv.isShown() && rv.getAdapter().getItemCount() >= rows;
        }));
        return (RecyclerView) page.getView().findViewById(R.id.rv_recycler_layout);
    }

    /** Scrolls to the footer with a fling that comes to rest there, as a user's swipe to the end does. */
    static void scrollToEnd(RecyclerView rv) {
        // Jumping to the last position brings the footer into view, then the fling and stopScroll
        // leave the list at rest there, which here leads to the next page being asked for.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Idling the main looper runs the layout and posted work queued by the jump.
        shadowOf(Looper.getMainLooper()).idle();
        // A downward fling of 8000 pixels per second, stopped at once so the scroll ends at the
        // footer.
        rv.fling(0, 8000);
        rv.stopScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull on the list: the refresh layout's listener, as its drag gesture calls it. */
    static void pullToRefresh(Fragment page) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) page.getView().findViewById(R.id.srl_refresh_layout);
        // mListener is private in SwipeRefreshLayout, so it is read by reflection; the helper
        // depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) alone does not call the listener, so onRefresh is invoked directly
        // afterwards.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static String text(RecyclerView rv, int position, int id) {
        // The row is scrolled into view and laid out first, as findViewHolderForAdapterPosition
        // returns null for a row without a view holder.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void savedPicturesPageAndOpenAsASetWhereLikeRemovesOne() throws Exception {
        String token = newUser("13901");
        // Twelve pictures are saved with type 3.
        save(token, true, "3", 10101, 10102, 10103, 10201, 10202, 10203, 10204, 10301, 10302, 10303, 10304, 10305);
        HBShoucangActivity screen = Screens.launch(HBShoucangActivity.class);
        ProductFragment pictures = page(screen, ProductFragment.class);
        RecyclerView rv = list(pictures, 11);
        assertEquals(11, rv.getAdapter().getItemCount());            // 10 newest and the footer
        scrollToEnd(rv);
        // After the second page: 12 pictures and the footer make 13 rows.
        assertTrue(StandIn.waitFor(() -> rv.getAdapter().getItemCount() == 13));
        // The server's request log must show the second page was asked for.
        assertTrue(StandIn.get("requests?path=/app/getWorksList.do").contains("\"pageNow\":\"2\""));

        rv.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the third row.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.product_iv_show).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollectShowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10, open.getIntExtra("id", 0));                  // the tenth saved: 10303

        // Robolectric records started activities without starting them, so the intent is launched
        // by hand.
        CollectShowActivity set = Screens.launch(CollectShowActivity.class, open);
        // The counter reads 3 of 12, matching the tapped third row and the twelve saved.
        assertEquals("3", ((TextView) set.findViewById(R.id.tv_current_page)).getText().toString());
        assertEquals("/12", ((TextView) set.findViewById(R.id.tv_all_page)).getText().toString());
        // The red heart shows the picture is saved.
        assertEquals(R.mipmap.love_red, DetailsActivityTest.icon((ImageView) set.findViewById(R.id.collectshow_like)));
        ((ViewPager) set.findViewById(R.id.vp_picshow)).setCurrentItem(3);
        // After the pager moves to index 3 the one-based counter shows 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", ((TextView) set.findViewById(R.id.tv_current_page)).getText().toString());

        set.findViewById(R.id.collectshow_like).performClick();       // the fourth newest: 10302
        // The unlike must reach the server naming the picture at pager index 3.
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/app/quitWorks.do").contains("\"worksId\":\"10302\"")));
        set.findViewById(R.id.collectshow_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // Closing everything and launching afresh makes the list load again from the server.
        Screens.closeAll();
        ProductFragment again = page(Screens.launch(HBShoucangActivity.class), ProductFragment.class);
        RecyclerView rv2 = list(again, 11);
        scrollToEnd(rv2);
        assertTrue(StandIn.waitFor(() -> rv2.getAdapter().getItemCount() == 12));  // 11 and the footer
    }

    @Test
    public void savedWorksAndDesignersShowWithTheirDetails() throws Exception {
        String token = newUser("13901");
        // Two works are saved with type 1 and two designers with type 2.
        save(token, true, "1", 201, 204);
        save(token, true, "2", 2, 3);
        HBShoucangActivity screen = Screens.launch(HBShoucangActivity.class);
        ((ViewPager) screen.findViewById(R.id.collect_vp_content)).setCurrentItem(1);
        // Second tab, works: two saved and the footer give three rows.
        RecyclerView works = list(page(screen, ProductsFragment.class), 3);
        assertEquals("轻奢美发沙龙", text(works, 0, R.id.collect_products_name));
        assertEquals("美容美发", text(works, 0, R.id.collect_products_program));
        assertEquals("90m²", text(works, 0, R.id.collect_products_size));
        assertEquals("韩国 上海", text(works, 0, R.id.collect_products_address));
        // Row 1 opens work 201, so row 0 holds 204, the later save.
        works.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201, detail.getIntExtra("id", 0));

        ((ViewPager) screen.findViewById(R.id.collect_vp_content)).setCurrentItem(2);
        // Third tab, designers: two and the footer.
        RecyclerView designers = list(page(screen, StylistFragment.class), 3);
        assertEquals("陈晓", text(designers, 0, R.id.stylist_tv_name));
        assertEquals("12年经验", text(designers, 0, R.id.stylist_tv_year));
        assertEquals("2", text(designers, 0, R.id.stylist_tv_nuber));
        designers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent designer = shadowOf(screen).getNextStartedActivity();
        assertEquals(StylistDetailActivity.class.getName(), designer.getComponent().getClassName());
        // The designer id travels as a String extra, unlike the int id for works.
        assertEquals("3", designer.getStringExtra("id"));
        assertEquals("4", designer.getStringExtra("type"));     // the smallest of its types

        // After designer 3 is dropped on the server, a pull must leave one designer and the
        // footer.
        save(token, false, "2", 3);
        // page is called again so the refresh uses the fragment that is resumed now.
        pullToRefresh(page(screen, StylistFragment.class));
        assertTrue(StandIn.waitFor(() -> designers.getAdapter().getItemCount() == 2));
        assertEquals("李思远", text(designers, 0, R.id.stylist_tv_name));
    }

    @Test
    public void collectActivityAndTheCollectionsTabShowTheSameLists() throws Exception {
        FragmentActivity host = Screens.launch(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectsFragment()).commitNow();
        // No token is stored yet in this test, so the login prompt row shows.
        assertTrue(host.findViewById(R.id.collect_rl_login).isShown());
        Screens.tap(host.findViewById(R.id.collect_tv_login));
        assertEquals(TelephoneActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        View service = host.findViewById(R.id.collect_tv_service);     // a finger's tap, which needs a clickable view
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP 50 ms later at (5,5), inside the view, makes a click; idling runs the
        // click the view posts.
        service.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        service.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TelephoneActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Now logged in, with two works saved.
        String token = newUser("13901");
        save(token, true, "1", 105, 206);
        CollectActivity screen = Screens.launch(CollectActivity.class);
        Screens.tap(screen.findViewById(R.id.collect_tv_products));
        // Tapping the works header makes view2 visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view2).getVisibility());
        assertEquals("男装集合店", text(list(page(screen, ProductsFragment.class), 3), 0, R.id.collect_products_name));

        // The same fragment hosted afresh, now logged in, must show the same first row.
        FragmentActivity tab = Screens.launch(FragmentActivity.class);
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectsFragment()).commitNow();
        // Idling lets the pager build its pages before the tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) tab.findViewById(R.id.collect_vp_content)).setCurrentItem(1);
        assertEquals("男装集合店", text(list(page(tab, ProductsFragment.class), 3), 0, R.id.collect_products_name));
    }

    @Test
    public void aRefreshChangesTheRowsWithTheAdapterAndAnEmptyOneEndsTheRefresh() throws Exception {
        String token = newUser("13901");
        save(token, true, "3", 10101);
        ProductFragment pictures = page(Screens.launch(HBShoucangActivity.class), ProductFragment.class);
        // One picture and the footer.
        RecyclerView rv = list(pictures, 2);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) pictures.getView().findViewById(R.id.srl_refresh_layout);
        // The request log before the pull, so the arrival of the refresh request can be noticed.
        String asked = StandIn.get("requests?path=/app/getWorksList.do");
        pullToRefresh(pictures);
        shadowOf(Looper.getMainLooper()).idle();
        // until the answer is in and its work waits for the main thread, the rows stay as the adapter knows them
        for (int i = 0; i < 500 && (shadowOf(Looper.getMainLooper()).isIdle() || asked.equals(StandIn.get("requests?path=/app/getWorksList.do"))); i++) {
            // At most 500 sleeps of 20 ms, ten seconds, until the log has changed and the main
            // looper has work queued; the count is then checked before that work is idled.
            Thread.sleep(20);
        }
        assertEquals(2, rv.getAdapter().getItemCount());

        // Removing the only picture makes the next refresh answer empty.
        save(token, false, "3", 10101);
        pullToRefresh(pictures);
        // the footer alone stays
        assertTrue(StandIn.waitFor(() -> rv.getAdapter().getItemCount() == 1 && !layout.isRefreshing()));
        long t = SystemClock.uptimeMillis();                           // a drag on the empty list
        // DOWN at y 300, MOVE to y 100, UP: a 200 px upward drag; no assertion follows, so the
        // sequence and the idle must just run without throwing.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnknownLoginShowsTheEmptyCollection() throws Exception {
        // A token the server does not know is stored directly, skipping login.
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "expired-token");
        HBShoucangActivity screen = Screens.launch(HBShoucangActivity.class);
        ProductFragment pictures = page(screen, ProductFragment.class);
        // The empty text is searched in the page's view on each poll, as it may be added after the
        // answer.
        assertTrue(StandIn.waitFor(() -> pictures.getView() != null
                && pictures.getView().findViewById(R.id.no_data_text) != null
                && pictures.getView().findViewById(R.id.no_data_text).isShown()));
        assertEquals("暂无收藏", ((TextView) pictures.getView().findViewById(R.id.no_data_text)).getText().toString());
    }
}
