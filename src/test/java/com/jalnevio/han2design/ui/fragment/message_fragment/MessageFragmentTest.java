/*
 * Robolectric tests for the message screens. The first test pages system messages in
 * HBNewMessageActivity through a list with a footer view and checks the request sent for each
 * page. The other two check the empty-state texts: one for HBXiaoxi2Activity with no user logged
 * in, and one for HBXitongXiaoxiFragment hosted on its own. The list and footer helpers find the
 * RecyclerView by id and the footer among the views currently laid out.
 */
package com.jalnevio.han2design.ui.fragment.message_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.activity.HBNewMessageActivity;
import com.jalnevio.han2design.ui.activity.HBXiaoxi2Activity;
import com.jalnevio.han2design.ui.activity.ObtainOfferActivity;
import com.jalnevio.han2design.view.MessageFootViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.rv_recycler_layout);
    }

    /**
     * Looks only at attached children, so it returns null when the footer is scrolled out of view.
     * The caller scrolls to the footer first.
     */
    static MessageFootViewLayout footer(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MessageFootViewLayout) {
                return (MessageFootViewLayout) list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void systemMessagesPageToTheEndAndTheFooterLinksToAnOffer() throws Exception {
        // The token returned by the login is what the request check below expects after each
        // page's parameters.
        String token = StandIn.logIn("13900110001");
        // Built through an ActivityController rather than Screens.launch, so the test can pause,
        // resume and finally destroy the screen itself.
        ActivityController<HBNewMessageActivity> controller = Robolectric.buildActivity(HBNewMessageActivity.class).setup();
        HBNewMessageActivity screen = controller.get();
        final RecyclerView list = list(screen.findViewById(R.id.fragment_layout));
        // ten messages of type 4 and the footer, newest first
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 11));
        String sent = StandIn.get("requests?path=/app/getCmKfigureMessage.do");
        // Page 1 asks for 10 messages of ckm_type 4, followed by the logged-in token.
        assertTrue(sent, sent.contains("{\"pageCount\":\"10\",\"ckm_type\":\"4\",\"pageNow\":\"1\"},\"token\":\"" + token));
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.message_content);
        assertEquals("年终设计作品评选开始投票。", first.getText().toString());
        assertEquals("2026-12-05 15:00", ((TextView) list.getChildAt(0).findViewById(R.id.message_date)).getText().toString());

        // scrolling to the footer loads page 2: the last two messages, then no more
        list.smoothScrollToPosition(10);
        // Each poll idles 500ms of main-looper time so the smooth scroll animation moves forward.
        // 13 means the 10 first-page messages, 2 more from page 2, and the footer.
        assertTrue(StandIn.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return list.getAdapter().getItemCount() == 13;
        }));
        assertTrue(StandIn.get("requests?path=/app/getCmKfigureMessage.do").contains("\"pageNow\":\"2\"},\"token\":\"" + token));
        // Puts the footer, now at position 12, on screen, so footer() can find it.
        list.scrollToPosition(12);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MessageFootViewLayout foot = footer(list);
        // The no-more view is shown and the loading view is hidden: the list knows the pages are
        // used up.
        assertEquals(View.VISIBLE, foot.findViewById(R.id.ll_foot_layout_no_more).getVisibility());
        assertEquals(View.GONE, foot.findViewById(R.id.ll_foot_layout_loading).getVisibility());

        foot.findViewById(R.id.text_bottom).performClick();
        assertEquals(ObtainOfferActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // back on the screen, the footer asks for page 3, which is empty: nothing is added twice
        controller.pause().resume();
        list.smoothScrollToPosition(0);
        // Two seconds of idle time let the scroll back to the top finish before the scroll to the
        // end starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.smoothScrollToPosition(12);
        // The wait ends when page 3 is requested or when the count changes at all. Ending early on
        // a change lets the next assertion catch any rows added twice.
        assertTrue(StandIn.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return StandIn.get("requests?path=/app/getCmKfigureMessage.do").contains("\"pageNow\":\"3\"},\"token\":\"" + token)
                    || list.getAdapter().getItemCount() != 13;
        }));
        assertEquals(13, list.getAdapter().getItemCount());
        // The controller-built activity is taken through pause, stop and destroy here.
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutLoginTheListShowsNoMessages() throws Exception {
        HBXiaoxi2Activity screen = Screens.launch(HBXiaoxi2Activity.class);
        // The empty view is inflated and shown only after loading ends, so the test waits for it
        // rather than checking at once.
        assertTrue(StandIn.waitFor(() -> screen.findViewById(R.id.no_data_text) != null
                && screen.findViewById(R.id.no_data_text).isShown()));
        assertEquals("无消息", ((TextView) screen.findViewById(R.id.no_data_text)).getText().toString());
    }

    @Test
    public void xitongXiaoxiShowsNoOrders() throws Exception {
        // HBXitongXiaoxiFragment is hosted on its own through FragmentHost, outside the main
        // screen.
        android.support.v4.app.FragmentActivity host = com.jalnevio.han2design.ui.fragment.FragmentHost.host(new HBXitongXiaoxiFragment());
        assertTrue(StandIn.waitFor(() -> host.findViewById(R.id.no_data_text) != null));
        assertEquals("没有订单", ((TextView) host.findViewById(R.id.no_data_text)).getText().toString());
    }
}
