package com.jalnevio.han2design;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: ButterKnife's click listeners take one tap a frame and wait for the main looper to
 * let taps through again. A tap at the end of an earlier test leaves that wait in a looper that
 * Robolectric drops, so every later ButterKnife tap in the run would be ignored: call ready() before
 * a test taps.
 */
public class Taps {

    public static void ready() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }
}
