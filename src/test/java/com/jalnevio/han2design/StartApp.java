/*
 * Drives a first launch under Robolectric: it finds the manifest's launcher activity, builds it,
 * and then opens each activity the current one starts, until HBMainActivity is reached. Each
 * opened screen is printed as its visible texts plus any showing dialogs, then drawn into a
 * numbered PNG. Only the guide screen gets input: the loop pages it to the end and taps its
 * button. Every screen must start the next one within twenty seconds of idling, or the test fails.
 */
package com.jalnevio.han2design;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric from the launcher activity that the manifest names,
 * as a first launch on a 1080x1920 phone screen, and prints each screen it reaches (activity and visible texts) until the main
 * screen; saves a PNG of each screen under target/screens/. Run it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    /**
     * Counter for the PNG file names, incremented before use, so the numbers start at 1 and follow
     * the order the screens were reached.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first launcher match and makes the intent explicit, so that open() can load
        // the class by name.
        Activity activity = open(launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name));
        while (!activity.getClass().getSimpleName().equals("HBMainActivity")) {
            Intent next = null;
            long end = System.currentTimeMillis() + 20000;
            while (next == null && System.currentTimeMillis() < end) {
                // The guide waits for the user: page to its last picture, then tap the enter button.
                ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
                if (pager != null && activity.getClass().getSimpleName().equals("GuideActivity")) {
                    // Pages one at a time without animation, printing each page, until the last
                    // index; only then is the enter button tapped.
                    if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                        print(activity);
                    } else {
                        activity.findViewById(R.id.guide_button).performClick();
                    }
                }
                // Advances looper time in 100ms steps and sleeps 30ms of real time between rounds,
                // so worker threads can post results. getNextStartedActivity then consumes the
                // first started intent, if any.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError(activity.getClass().getSimpleName() + " does not move on");
            }
            activity = open(next);
        }
        // The main screen's start-up calls answer meanwhile.
        for (int i = 0; i < 60; i++) {
            // Sixty rounds give about 6s of looper time and at least 1.8s of real time before the
            // final print.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        print(activity);
    }

    private Activity open(Intent intent) throws Exception {
        // getComponent() is null for an implicit intent, so every intent passed here must name its
        // class.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // setup() takes the activity through create, start, resume and visible; the extra 500ms of
        // looper time runs what it posted before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        print(activity);
        return activity;
    }

    private void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<String> dialogTexts = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("   dialog " + dialog.getClass().getSimpleName() + ": " + dialogTexts);
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Clamped to at least 1x1 because createBitmap rejects a zero width or height, such as
        // when the root has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, ++screens + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View view, List<String> texts) {
        // Skips invisible and gone views together with their whole subtree, so hidden texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first search that returns the first match, the starting view included.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
