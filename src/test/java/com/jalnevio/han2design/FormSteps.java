package com.jalnevio.han2design;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;

/**
 * Test helper for the forms: taps a view as a finger would (the nearest clickable view from it
 * upwards, since layouts put android:onClick on the row around a label), taps a wheel row, and
 * reads back what the stand-in received.
 */
public class FormSteps {

    /** Taps the view, or the nearest ancestor that takes clicks. */
    public static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view that carries this text (e.g. a picker's "确定"). */
    public static void tapText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && text.contentEquals(((TextView) v).getText())) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("no shown view with text " + text);
    }

    /** The shown view with this tag under the given panel (the sex choices carry tags "1" / "2"). */
    public static View withTag(View panel, String tag) {
        return ((ViewGroup) panel).findViewWithTag(tag);
    }

    /** Taps the wheel row that lies this many rows below (or above, negative) the selected one. */
    public static void tapWheel(WheelPicker wheel, int rows) {
        shadowOf(Looper.getMainLooper()).idle();
        float rowHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        float y = wheel.getHeight() / 2f + rows * rowHeight;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request to the path whose record contains the marker, as the stand-in logged it ("" if none). */
    public static String received(String path, String marker) throws Exception {
        String all = StandIn.get("requests?path=" + path);
        String last = "";
        for (String record : all.split("\\{\"time\"")) {
            if (record.contains(marker)) {
                last = record;
            }
        }
        return last;
    }
}
