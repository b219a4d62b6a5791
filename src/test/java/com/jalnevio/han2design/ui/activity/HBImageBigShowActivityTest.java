/*
 * Opens the full-size picture pager the way a home cell's picture strip does, with a list of URLs
 * and a start index, then checks paging, the dot row, loading and the enquiry button. pictures
 * builds the URL list, and picturesShown is polled until no page in the pager still shows its
 * loading spinner. The blue dot's left margin is measured against the gap between the first two
 * grey dots, so it must move one gap per page.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HBImageBigShowActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Numbers the pictures from 1, so pictures(204, 4) yields work204-1.png through work204-4.png.
     */
    static ArrayList<String> pictures(int work, int count) {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            urls.add("http://www.han2design.example/img/work" + work + "-" + i + ".png");
        }
        return urls;
    }

    /** Whether every page the pager holds has its picture (the spinner goes once it shows). */
    static boolean picturesShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.imagshow_loading).getVisibility() != View.GONE) {
                return false;
            }
        }
        // An empty pager counts as not shown, so a pager that has not built its pages yet is not
        // taken as done.
        return pager.getChildCount() > 0;
    }

    @Test
    public void cellPicturesPageFromTheTappedOneWithTheDotFollowing() throws Exception {
        // As a home cell's picture strip opens it: the cell's picture URLs and the tapped index.
        Intent intent = new Intent().putExtra("alist", pictures(204, 4)).putExtra("aindex", 2);
        HBImageBigShowActivity big = Screens.launch(HBImageBigShowActivity.class, intent);
        final ViewPager pager = (ViewPager) big.findViewById(R.id.hb_vp_picshow);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 2 is the third picture, which is why the request checked below is for
        // work204-3.png and not work204-2.png.
        assertEquals(2, pager.getCurrentItem());
        ViewGroup dots = (ViewGroup) big.findViewById(R.id.hb_ll_dot_group);
        assertEquals(4, dots.getChildCount());
        assertTrue(StandIn.waitFor(() -> picturesShown(pager)));
        assertNotEquals("[]", StandIn.get("requests?path=/img/work204-3.png"));

        // Passing false skips the scroll animation, so the dot's position can be read straight
        // after.
        pager.setCurrentItem(3, false);
        View dot = big.findViewById(R.id.hb_view_blue_dot);
        // With grey dots spaced d pixels apart, page 3 must put the blue dot's left margin at 3 ×
        // d.
        assertEquals(3 * (dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft()),
                ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin);

        // The button handler is called directly with a null view; the only check is which activity
        // it starts next.
        big.anniuXunjia(null);
        assertEquals(TipAdvisoryActivity.class.getName(), shadowOf(big).getNextStartedActivity().getComponent().getClassName());
    }
}
