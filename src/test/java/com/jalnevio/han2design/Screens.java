package com.jalnevio.han2design;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/**
 * Test helper: opens screens as the system would, taps and finds their dialogs, and closes them after each
 * test, so that no screen of an earlier test still listens on the app's EventBus.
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

    /** A user's tap, then the main looper runs. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog of this type that is showing, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** The next screen this one started with this action or class, skipping others. */
    public static Intent started(Activity screen, String actionOrClass) {
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (actionOrClass.equals(next.getAction())
                    || next.getComponent() != null && actionOrClass.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Destroys every screen opened since the last call and drops the sticky events. */
    public static void closeAll() {
        // Runs what the screens still have queued first: ButterKnife turns every click app-wide off
        // until a posted runnable turns it on again, and a dropped one would mute the next tests.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : open) {
            controller.pause().stop().destroy();
        }
        open.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }
}
