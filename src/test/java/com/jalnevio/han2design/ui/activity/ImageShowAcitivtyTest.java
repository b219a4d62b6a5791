/*
 * Checks the ImageShowAcitivty picture viewer under Robolectric. Each test launches it through
 * Screens with a "list" extra built by HBImageBigShowActivityTest.pictures, plus an optional
 * "position" extra. It then inspects the pager, the dot row and the viewer's EventBus
 * registration. The @After hook closes every screen Screens opened, so each test starts with no
 * screens left over.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ImageShowAcitivtyTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void picturesPageFromTheGivenOneAndATapOnThePictureCloses() throws Exception {
        // Three pictures with start position 1, so the pager must report three pages, sit on the
        // second one and draw one dot per page.
        Intent intent = new Intent().putStringArrayListExtra("list", HBImageBigShowActivityTest.pictures(202, 3))
                .putExtra("position", 1);
        ImageShowAcitivty show = Screens.launch(ImageShowAcitivty.class, intent);
        final ViewPager pager = (ViewPager) show.findViewById(R.id.imageshow_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewGroup) show.findViewById(R.id.view_dot_group)).getChildCount());
        // The pictures load asynchronously, so StandIn.waitFor polls until they show; the tap
        // below needs a photo view with content.
        assertTrue(StandIn.waitFor(() -> HBImageBigShowActivityTest.picturesShown(pager)));

        assertFalse(show.isFinishing());
        PhotoView photo = (PhotoView) pager.getChildAt(0).findViewById(R.id.pv_photoview);
        // Calls the tap listener directly instead of dispatching a touch event; a single tap at
        // the centre of the photo must finish the screen.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(show.isFinishing());
    }

    @Test
    public void aViewerClosedOtherwiseThanByBackLeavesTheEventBus() {
        ImageShowAcitivty show = Screens.launch(ImageShowAcitivty.class,
                new Intent().putStringArrayListExtra("list", HBImageBigShowActivityTest.pictures(202, 3)));
        // Closed through Screens.closeAll rather than back, and launched without a "position"
        // extra; the viewer must still be off the default EventBus afterwards.
        Screens.closeAll();
        assertFalse(EventBus.getDefault().isRegistered(show));
    }
}
