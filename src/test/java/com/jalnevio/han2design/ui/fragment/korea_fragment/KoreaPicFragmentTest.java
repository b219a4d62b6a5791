/*
 * Robolectric test of the works list fragment. It waits for the first page of
 * getIndexCollection.do results and checks one row's bound text. It then checks two taps on that
 * row: the picture starts DetailsActivity, and the type label posts MessageEvents on the default
 * EventBus. The nested Events subscriber records those messages in order so they can be compared
 * as one string.
 */
package com.jalnevio.han2design.ui.fragment.korea_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.ui.fragment.FragmentHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class KoreaPicFragmentTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    public static class Events {
        /**
         * Messages in arrival order. The test compares them as List.toString output, e.g.
         * "[SERVICE_OPEN, 8]".
         */
        final List<String> seen = new ArrayList<>();

        @de.greenrobot.event.Subscribe
        public void onEvent(MessageEvent event) {
            seen.add(event.message);
        }
    }

    @Test
    public void worksListOpensAWorkAndItsType() throws Exception {
        FragmentActivity host = FragmentHost.host(new KoreaPicFragment());
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_korea_layout);
        // header, ten works, footer
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 12));
        String sent = StandIn.get("requests?path=/app/getIndexCollection.do");
        // The request must name the android model and ask for page 1; the whole body is the
        // failure message.
        assertTrue(sent, sent.contains("\"ckfr_model\":\"android\"") && sent.contains("\"pageNow\":\"1\""));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("极简开放办公室", ((TextView) row.findViewById(R.id.tv_korea_name)).getText().toString());
        assertEquals("办公室", ((TextView) row.findViewById(R.id.tv_korea_title)).getText().toString());

        row.findViewById(R.id.iv_korea_pic).performClick();
        Intent work = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), work.getComponent().getClassName());
        // The id extra is read as an int with 0 as the default, so a missing extra fails as 0
        // instead of 101.
        assertEquals(101, work.getIntExtra("id", 0));

        Events events = new Events();
        // Registering only around the title click keeps messages from other taps out of the list.
        // That one tap is expected to post two messages, SERVICE_OPEN and then 8.
        EventBus.getDefault().register(events);
        row.findViewById(R.id.tv_korea_title).performClick();
        EventBus.getDefault().unregister(events);
        assertEquals("[SERVICE_OPEN, 8]", events.seen.toString());
    }
}
