/*
 * Robolectric tests of the designer review screen. Each launches EvaluateStylistActivity with the
 * designer id "2" as a String extra, sets stars by real touches through rate, writes a comment and
 * publishes. The first test checks that an empty comment is refused. It then checks the ratings
 * sent and the review as StylistMoreActivity shows it. The second publishes with storage
 * unmounted, then again after choosing a file that is no picture. Helpers in CollectionsTest and
 * DesignerTest create the user, read the last request and open the review list.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.view.RatingBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reviewing a designer: three star ratings and a comment, then shown among the designer's reviews. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateStylistActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** A touch on the given star of a rating bar. */
    static void rate(RatingBar bar, int star) {
        // Touches the horizontal centre of the chosen star, taking the bar as five equal stars,
        // e.g. star 3 on a 500px bar gives x = 500 * 2.5 / 5 = 250.
        float x = bar.getWidth() * (star - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        // A down, then an up 50 ms later at the same point, makes one tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void aReviewWithStarsIsSavedAndShownAmongTheReviews() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);    // a phone with storage
        String token = CollectionsTest.newUser("13901");
        EvaluateStylistActivity screen = Screens.launch(EvaluateStylistActivity.class, new Intent().putExtra("id", "2"));
        Screens.tap(screen.findViewById(R.id.publish_comment));
        // Without text, publishing only shows a toast; no saveEvaluationInfo.do request may carry
        // this user's token.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.get("requests?path=/app/saveEvaluationInfo.do").contains(token));

        rate((RatingBar) screen.findViewById(R.id.rb_time_finish), 3);
        rate((RatingBar) screen.findViewById(R.id.evaluate_rb_major), 4);
        ((EditText) screen.findViewById(R.id.et_input_text)).setText("工期略长，效果很满意");
        // The counter shows the typed length followed by a backslash: the comment has ten
        // characters, punctuation included.
        assertEquals("10\\", ((TextView) screen.findViewById(R.id.tv_current_number)).getText().toString());
        Screens.tap(screen.findViewById(R.id.publish_comment));
        assertTrue(StandIn.waitFor(screen::isFinishing));
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        String sent = DesignerTest.lastRequest("/app/saveEvaluationInfo.do");
        // The two touched bars send 3 and 4, while the untouched third bar is sent as 5.
        assertTrue(sent, sent.contains("\"cke_isFinishTime\":\"3\"") && sent.contains("\"cke_isProfessionalleve\":\"4\"")
                && sent.contains("\"cke_isadmirable\":\"5\"") && sent.contains("\"cku_id\":\"2\""));

        StylistMoreActivity more = Screens.launch(StylistMoreActivity.class, DesignerTest.designer("2", "1"));
        RecyclerView reviews = DesignerTest.list(more, R.id.rv_evaluate, 2);
        // The new review is expected at position 0, with the author shown as 用户 plus the phone's
        // digits from index 7.
        View mine = reviews.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("工期略长，效果很满意", ((TextView) mine.findViewById(R.id.evaluat_tv_content)).getText().toString());
        assertEquals("用户" + CollectionsTest.phone.substring(7), ((TextView) mine.findViewById(R.id.evaluat_tv_name)).getText().toString());
        // The star value is a float, so it is compared within 0.01.
        assertEquals(4.0f, DesignerTest.stars((RatingBar) mine.findViewById(R.id.evaluat_rb_star)), 0.01);
    }

    /** Writes the comment, publishes and waits for the thanks. */
    static void publish(EvaluateStylistActivity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.et_input_text)).setText("很满意");
        Screens.tap(screen.findViewById(R.id.publish_comment));
        assertTrue(StandIn.waitFor(screen::isFinishing));
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReviewIsSentWithoutStorageAndPastAPhotoThatIsNoPicture() throws Exception {
        // Without invalid image data allowed, decoding a file that holds no picture yields no
        // bitmap, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);     // as a device: no bitmap from a file that is no picture
        CollectionsTest.newUser("13901");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        publish(Screens.launch(EvaluateStylistActivity.class, new Intent().putExtra("id", "2")));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EvaluateStylistActivity screen = Screens.launch(EvaluateStylistActivity.class, new Intent().putExtra("id", "2"));
        ViewGroup photos = (ViewGroup) screen.findViewById(R.id.evaluate_recycler_view);
        // Child 0 of the photo grid is the add cell, whose picture opens the picker.
        Screens.tap(photos.getChildAt(0).findViewById(R.id.iv_evaluate_pic));      // the add cell
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File notAPicture = File.createTempFile("note", ".jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        // After the undecodable file the grid is expected to hold two children, and publishing
        // must still succeed.
        assertEquals(2, photos.getChildCount());
        publish(screen);
    }
}
