// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which can't be had here
// for a support-library ViewPager. The app only declares fields of this type and calls nothing on
// them, so it is a plain horizontal scroll view.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SlidingTabLayout extends HorizontalScrollView {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
