/*
 * Resolves the device's city name in two stages. The cached last location is read on the calling
 * thread, then reverse geocoding runs on a new worker thread. The result is posted back through
 * the activity's UI thread. Both stages catch their failures, so these reach the callback as ""
 * rather than as exceptions.
 */
package com.jalnevio.han2design.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * 定位当前城市：取最近一次的位置，再用 Geocoder 反查城市名（如"上海市"）
 */
public class LocationUtils {

    public interface Callback {
        /**
         * 在主线程回调，location.toString() 为城市名，定位失败时为 ""
         */
        void callback(Object location);
    }

    public static void loadLocation(final Activity activity, final Callback callback) {
        // Read here, before the thread starts, so only the Geocoder lookup leaves the caller's
        // thread.
        final Location location = getLastLocation(activity);
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                final String city = getCity(activity, location);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(city);
                    }
                });
            }
        });
    }

    /**
     * 没有定位权限或没有位置时返回 null
     */
    @SuppressLint("MissingPermission")
    private static Location getLastLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are tried, in the order the manager lists them. The first one
            // with a cached fix wins, even if another provider's fix is newer.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Geocoder 要联网，在子线程调用
     */
    private static String getCity(Context context, Location location) {
        if (location == null) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
