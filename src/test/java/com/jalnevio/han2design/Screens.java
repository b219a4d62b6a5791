package com.jalnevio.han2design;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

/**
 * Test helper: opens screens as the system would and closes them after each test, so that no
 * screen of an earlier test still listens on the app's EventBus.
 */
public class Screens {
    private static final List<ActivityController<?>> open = new ArrayList<>();

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** Destroys every screen opened since the last call and drops the sticky events. */
    public static void closeAll() {
        // What the screens posted runs first, e.g. ButterKnife taking clicks again after a tap.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : open) {
            controller.pause().stop().destroy();
        }
        open.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }
}
