/*
 * Drives ImageShowActivity, the viewer for a work's pictures, through an ActivityController so
 * that tests can pause, restart and resume it. Helpers read the pager, the current-page label and
 * the resource the like icon was created from, and pullPastTheEdge fakes a drag the pager can't
 * follow. Requests the screen makes are checked against the StandIn request log through
 * DetailsActivityTest.requested, and StandIn.logIn supplies users. The @After hook destroys the
 * controller before Screens.closeAll.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

    private ActivityController<ImageShowActivity> controller;

    @After
    public void closeScreens() {
        // controller stays null when a test fails before it builds a viewer.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Screens.closeAll();
    }

    /** Opens a work's pictures as the work detail screen does: the work id as the string extra "mId". */
    private ImageShowActivity open(String workId) throws Exception {
        controller = Robolectric.buildActivity(ImageShowActivity.class, new Intent().putExtra("mId", workId)).setup();
        final ImageShowActivity viewer = controller.get();
        // setup() returns before the pictures arrive, and the adapter is only present once they
        // do, so waiting on it is what makes the page count readable.
        assertTrue(StandIn.waitFor(() -> pager(viewer).getAdapter() != null));
        return viewer;
    }

    private static ViewPager pager(ImageShowActivity viewer) {
        return (ViewPager) viewer.findViewById(R.id.vp_picshow);
    }

    private static String page(ImageShowActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.tv_current_page)).getText().toString();
    }

    private static int like(ImageShowActivity viewer) {
        // Compares the resource id the drawable was created from, so assertions can tell love_gray
        // from love_red without looking at pixels.
        return shadowOf(((ImageView) viewer.findViewById(R.id.picshow_like)).getDrawable()).getCreatedFromResId();
    }

    /** A drag that can't move the pager: past the first or the last page. */
    private static void pullPastTheEdge(ViewPager pager, float by) {
        // fakeDragBy moves by a pixel offset: a negative offset pulls toward later pages and a
        // positive one toward earlier pages, so at the edge the pager can't move.
        pager.beginFakeDrag();
        pager.fakeDragBy(by);
        pager.endFakeDrag();
        // Runs the main-looper tasks posted when the drag ends, so any started or finished screen
        // is recorded before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picturesPageLikeKeptPerUserAndPullPastTheEndOpensTheDesigner() throws Exception {
        String token = StandIn.logIn(DetailsActivityTest.newPhone());
        ImageShowActivity viewer = open("103");
        ViewPager pager = pager(viewer);
        // Work "103" has five pictures; the label is 1-based while the pager index is 0-based, so
        // index 0 reads "1" and the total reads "/ 5".
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("1", page(viewer));
        assertEquals("/ 5", ((TextView) viewer.findViewById(R.id.tv_all_page)).getText().toString());

        // Jumps to index 2 without animation, so the label updates at once to "3".
        pager.setCurrentItem(2, false);
        assertEquals("3", page(viewer));
        assertEquals(R.mipmap.love_gray, like(viewer));
        viewer.findViewById(R.id.picshow_like).performClick();
        assertEquals(R.mipmap.love_red, like(viewer));
        // The like on the third picture of work 103 must post saveWorks with worksId "10303",
        // ckcwType "3" and the logged-in token.
        assertTrue(StandIn.waitFor(() -> DetailsActivityTest.requested("/app/saveWorks.do",
                "\"ckcwType\":\"3\"", "\"worksId\":\"10303\"", "\"token\":\"" + token + "\"")));

        // Index 4 is the last page, so the -200 pull can't scroll; it must open
        // StylistIntroduceActivity with the string extras id "1" and type "8".
        pager.setCurrentItem(4, false);
        pullPastTheEdge(pager, -200);
        Intent designer = shadowOf(viewer).getNextStartedActivity();
        assertEquals(StylistIntroduceActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals("1", designer.getStringExtra("id"));
        assertEquals("8", designer.getStringExtra("type"));

        // Back from the designer: the likes come again from the stand-in, the pager starts over at
        // the first picture, which the like then acts on,
        // and one more pull past the end opens the designer once.
        controller.pause().stop().restart().start().resume();
        // Splitting the log on the token gives three pieces only once the token appears twice:
        // once for the first load and once for the reload after restart.
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/app/getCollectionDetail.do").split(token, -1).length == 3));
        // After the reload the pager is back at index 0 with label "1", so the next like acts on
        // the first picture, worksId "10301".
        assertTrue(StandIn.waitFor(() -> pager.getCurrentItem() == 0 && "1".equals(page(viewer))));
        viewer.findViewById(R.id.picshow_like).performClick();
        assertTrue(StandIn.waitFor(() -> DetailsActivityTest.requested("/app/saveWorks.do",
                "\"worksId\":\"10301\"", "\"token\":\"" + token + "\"")));
        pager.setCurrentItem(2, false);
        // The third picture liked before leaving still shows red after the reload, so the like
        // state came back with the new answer.
        assertEquals(R.mipmap.love_red, like(viewer));
        pager.setCurrentItem(4, false);
        pullPastTheEdge(pager, -200);
        assertEquals(StylistIntroduceActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        // A second read of the next started activity returning null shows that the pull started
        // only one screen.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void likeWithoutLoginAsksForThePhoneThenCountsAndPullPastTheFirstPageLeaves() throws Exception {
        ImageShowActivity viewer = open("204");
        // Work "204" has four pictures.
        assertEquals(4, pager(viewer).getAdapter().getCount());
        viewer.findViewById(R.id.picshow_like).performClick();
        // With no saved token, the like opens TelephoneActivity and does not save anything.
        assertEquals(TelephoneActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        // Logged in there and back: the like is saved for that user.
        String token = StandIn.logIn(DetailsActivityTest.newPhone());
        // The login happens outside the viewer; the restart cycle mimics coming back from the
        // phone screen, and the viewer must reload with the new token.
        controller.pause().stop().restart().start().resume();
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/app/getCollectionDetail.do").contains(token)));
        viewer.findViewById(R.id.picshow_like).performClick();
        assertTrue(StandIn.waitFor(() -> DetailsActivityTest.requested("/app/saveWorks.do",
                "\"worksId\":\"20401\"", "\"token\":\"" + token + "\"")));

        // A positive pull on the first page can't scroll, and the viewer finishes.
        pullPastTheEdge(pager(viewer), 200);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareAndLikeDoNothingWhileThereAreNoPictures() throws Exception {
        String token = StandIn.logIn(DetailsActivityTest.newPhone());
        // Built here instead of through open(), because open() waits for an adapter; this test
        // waits for the detail request instead.
        controller = Robolectric.buildActivity(ImageShowActivity.class, new Intent().putExtra("mId", "999")).setup();
        ImageShowActivity viewer = controller.get();
        // a work the stand-in doesn't have: the answer carries no pictures
        assertTrue(StandIn.waitFor(() -> DetailsActivityTest.requested("/app/getCollectionDetail.do",
                "\"collectionId\":\"999\"", "\"token\":\"" + token + "\"")));
        viewer.findViewById(R.id.picshow_share).performClick();
        viewer.findViewById(R.id.picshow_like).performClick();
        // Neither button may start a screen or finish the viewer while no picture has loaded.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(viewer.isFinishing());
    }
}
