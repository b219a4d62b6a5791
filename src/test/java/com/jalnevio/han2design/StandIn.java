package com.jalnevio.han2design;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: reads the backend stand-in's check pages and waits for the app's asynchronous
 * requests, running the main looper meanwhile.
 */
public class StandIn {

    /** GET http://www.han2design.example/standin/... (the SMS a phone got, the requests received). */
    public static String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://www.han2design.example/standin/" + pathAndQuery).openStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** The last code the stand-in texted to the phone, "" when none. */
    public static String sms(String phone) throws Exception {
        return get("sms?phone=" + phone).replace("\"", "");
    }

    /** Logs the phone in as the login screen would: its token and phone stored; returns the token. */
    public static String logIn(String phone) throws Exception {
        String token = get("login?phone=" + phone).replace("\"", "");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, token);
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, phone);
        return token;
    }

    /**
     * Runs the main looper until the condition holds, at most ten seconds. The looper runs only while no worker
     * thread is in the app's code: the app changes a list's rows on its worker and tells the adapter afterwards,
     * so a layout in between would see rows the adapter was not told of.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (!appWorking()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** True while a thread other than this one runs the app's code (a sleeping or waiting one doesn't count). */
    private static boolean appWorking() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() == Thread.currentThread() || state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.jalnevio.han2design.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
