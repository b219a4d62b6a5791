/*
 * A ListView that measures its height as the total height of all its rows rather than the height
 * it is offered. It does this with a very large AT_MOST height spec, so the whole list can sit
 * inside a scrolling parent.
 */
package com.jalnevio.han2design.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class HBListView extends ListView {

    public HBListView(Context context){
        super(context);
    }

    public HBListView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public HBListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HBListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take its full content height (e.g. when placed inside a ScrollView)
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 1 is 1073741823, the largest size that fits in a MeasureSpec's 30
        // size bits, so the mode bits stay intact. With AT_MOST, ListView measures every row and
        // reports their summed height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
