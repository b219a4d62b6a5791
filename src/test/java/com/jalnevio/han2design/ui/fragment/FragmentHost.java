package com.jalnevio.han2design.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalnevio.han2design.Screens;

/** Test helper: a screen that hosts a fragment which no screen of the app creates. */
public class FragmentHost {

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity screen = Screens.launch(FragmentActivity.class);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
