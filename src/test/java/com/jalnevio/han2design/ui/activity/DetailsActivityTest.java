/*
 * Robolectric tests of the work detail screen. Each test builds DetailsActivity through open,
 * which passes the work id as the int extra "id". Most steps then wait with StandIn.waitFor until
 * the loaded text, pictures or recorded requests appear. The like test tells the two heart states
 * apart by the resource id its drawable was created from (icon), and checks the request StandIn
 * recorded (requested). It then reopens the same work to show the like is kept for the logged-in
 * token. closeScreens runs after every test, so screens launched by one test do not carry into the
 * next.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** Opens a work as the home tab's cell does: the work id as an int extra "id". */
    static DetailsActivity open(int workId) {
        Intent intent = new Intent().putExtra("id", workId);
        return Screens.launch(DetailsActivity.class, intent);
    }

    /**
     * Reads a TextView's current text as a String; a ClassCastException follows if the id names a
     * view that is not a TextView.
     */
    static String text(DetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A phone of its own for each run, as the stand-in keeps what a phone saved while it runs. */
    static String newPhone() {
        // nextInt(9000) gives 0 to 8999, so the suffix is 1000 to 9999 and every phone has eleven
        // digits, e.g. 13900171234; two runs can still draw the same number.
        return "1390017" + (1000 + new java.util.Random().nextInt(9000));
    }

    /** Whether the stand-in got a request on the path carrying all these "name":"value" parts. */
    static boolean requested(String path, String... parts) throws Exception {
        // Splitting the log on {"time" cuts it into one piece per recorded request, so all parts
        // must appear in the same request rather than scattered over several.
        for (String request : StandIn.get("requests?path=" + path).split("\\{\"time\"")) {
            boolean all = true;
            for (String part : parts) {
                all &= request.contains(part);
            }
            // With no parts, all stays true for every piece, so the length check makes a call with
            // no parts answer false instead of true.
            if (all && parts.length > 0) {
                return true;
            }
        }
        return false;
    }

    static int icon(ImageView view) {
        // Robolectric records which resource a drawable was created from, so comparing that id
        // tells love_black from love_red without comparing pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void workShowsItsDetailAndTheLikeIsKeptPerUser() throws Exception {
        String token = StandIn.logIn(newPhone());
        final DetailsActivity work = open(102);
        // The detail arrives asynchronously, so the test waits for the author before asserting the
        // other fields straight away.
        assertTrue(StandIn.waitFor(() -> text(work, R.id.detail_tv_author).equals("王一凡")));
        assertEquals("共享办公空间", text(work, R.id.detail_tv_title));
        assertEquals(" / 4", text(work, R.id.detail_tv_number));
        assertTrue(text(work, R.id.detail_tv_program).endsWith(" , 160㎡, 中国 上海"));
        assertTrue(StandIn.waitFor(() -> work.findViewById(R.id.pb_loading).getVisibility() == View.GONE));
        final ImageView avatar = (ImageView) work.findViewById(R.id.iv_userPic);
        // A non-null drawable alone is not enough, since the default mipmap also counts as one;
        // the wait lasts until another picture has replaced it.
        assertTrue(StandIn.waitFor(() -> avatar.getDrawable() != null && icon(avatar) != R.mipmap.myfragment_deflut));
        assertEquals(R.mipmap.love_black, icon((ImageView) work.findViewById(R.id.detail_iv_like)));

        // The icon is asserted right after the click, so it must flip before any reply; the
        // saveWorks.do request with ckcwType 1 and this user's token is polled for separately.
        work.findViewById(R.id.detail_iv_like).performClick();
        assertEquals(R.mipmap.love_red, icon((ImageView) work.findViewById(R.id.detail_iv_like)));
        assertTrue(StandIn.waitFor(() -> requested("/app/saveWorks.do",
                "\"ckcwType\":\"1\"", "\"worksId\":\"102\"", "\"token\":\"" + token + "\"")));

        // The same user sees the work liked when opening it again; another work stays unliked.
        final DetailsActivity again = open(102);
        // Work 201 is opened by the same user to show the liked state belongs to each work, not to
        // every detail screen.
        final DetailsActivity other = open(201);
        assertTrue(StandIn.waitFor(() -> text(again, R.id.detail_tv_title).equals("共享办公空间")
                && text(other, R.id.detail_tv_title).equals("街角咖啡店")));
        assertEquals(R.mipmap.love_red, icon((ImageView) again.findViewById(R.id.detail_iv_like)));
        assertEquals(R.mipmap.love_black, icon((ImageView) other.findViewById(R.id.detail_iv_like)));
        assertTrue(text(other, R.id.detail_tv_program).endsWith(" , 60㎡, 中国 上海"));

        // Clicking a liked heart turns it back to love_black and sends quitWorks.do with the same
        // three fields.
        again.findViewById(R.id.detail_iv_like).performClick();
        assertEquals(R.mipmap.love_black, icon((ImageView) again.findViewById(R.id.detail_iv_like)));
        assertTrue(StandIn.waitFor(() -> requested("/app/quitWorks.do",
                "\"ckcwType\":\"1\"", "\"worksId\":\"102\"", "\"token\":\"" + token + "\"")));
    }

    @Test
    public void mainPictureOpensTheViewerWhichCanCloseTheWorkToo() {
        DetailsActivity work = open(103);
        work.findViewById(R.id.detali_product).performClick();
        // The viewer is started for result, so its intent comes from the shadow's queue of such
        // starts; the id goes to the viewer as the String extra "mId", although it arrived as an
        // int.
        ShadowActivity.IntentForResult viewer = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(ImageShowActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals("103", viewer.intent.getStringExtra("mId"));

        // Returning result code 888 from the viewer makes the detail screen finish too.
        shadowOf(work).receiveResult(viewer.intent, 888, null);
        assertTrue(work.isFinishing());
    }

    @Test
    public void unknownWorkShowsNoPicturesAndLikeWithoutLoginAsksForThePhone() throws Exception {
        final DetailsActivity work = open(999);
        // Work 999 has no pictures, so the counter settles at zero, and the spinner must already
        // be hidden rather than left showing.
        assertTrue(StandIn.waitFor(() -> text(work, R.id.detail_tv_number).equals(" / 0 ")));
        assertEquals(View.GONE, work.findViewById(R.id.pb_loading).getVisibility());   // nothing left loading
        // With no StandIn.logIn in this test, the like click is expected to open
        // TelephoneActivity, read from the application's shadow rather than the detail screen's.
        work.findViewById(R.id.detail_iv_like).performClick();

        assertEquals(TelephoneActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
