/*
 * Stores a have-ad flag and four strings (title, image, url, duration) in the private
 * SharedPreferences file ADBean through one shared instance. getInstance stores the given context
 * in a static field, and getShared then opens the file through it on each read and write. Each
 * setter commits at once, and getHaveAD combines the stored flag with the duration, image and url
 * values to decide whether an ad is available.
 */
package com.jalnevio.han2design.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class ADBean {

    private static ADBean instance = new ADBean();
    /**
     * Static and replaced by every getInstance call, so all reads and writes go through the
     * context passed most recently.
     */
    private static Context context;

    private ADBean() {

    }

    public static ADBean getInstance(Context context1) {
        context = context1;
        return instance;
    }

    /**
     * The preferences are looked up again on each call instead of cached, so they follow the
     * current context.
     */
    private SharedPreferences getShared() {
        return context.getSharedPreferences("ADBean", Context.MODE_PRIVATE);
    }

    public void setHaveAd(boolean have) {
        SharedPreferences.Editor edit = getShared().edit();
        edit.putBoolean("ab_have", have);
        // commit writes synchronously before returning, so a getter called right after sees the
        // new value.
        edit.commit();
    }

    /**
     * True only if all three hold: the flag is true, the duration is not exactly "0", and image
     * and url are both non-empty. For example, flag true, duration unset (so "5"), image set and
     * url empty gives false.
     */
    public boolean getHaveAD() {
        boolean have = getShared().getBoolean("ab_have", false);
        boolean time = !getADDuring().equals("0");
        boolean url = getADImage().length() > 0 && getADUrl().length() > 0;
        return have && time && url;
    }

    public void setADTitle(String title) {
        SharedPreferences.Editor edit = getShared().edit();
        edit.putString("ab_title", title);
        edit.commit();
    }

    public String getADTitle() {
        return getShared().getString("ab_title", "");
    }

    public void setADImage(String url) {
        SharedPreferences.Editor edit = getShared().edit();
        edit.putString("ab_image", url);
        edit.commit();
    }

    public String getADImage() {
        return getShared().getString("ab_image", "");
    }

    public void setADUrl(String url) {
        SharedPreferences.Editor edit = getShared().edit();
        edit.putString("ab_url", url);
        edit.commit();
    }

    public String getADUrl() {
        return getShared().getString("ab_url", "");
    }

    public void setADDuring(String during) {
        SharedPreferences.Editor edit = getShared().edit();
        edit.putString("ab_during", during);
        edit.commit();
    }

    public String getADDuring() {
        // The default "5" means an unset duration passes the check in getHaveAD; only an explicit
        // "0" fails it.
        return getShared().getString("ab_during", "5");
    }

}
