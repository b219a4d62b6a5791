/*
 * Declares the navigation and toast helpers that activities share: each start method takes either
 * a Class or an Intent, with an optional request code, in Login and CheckLogin forms.
 */
package com.jalnevio.han2design.ui;

import android.content.Intent;

public interface IBaseActivity {

    void startActivityLogin(Class cls);
    void startActivityLogin(Intent intent);
    void startActivityForResultLogin(Class cls, int requestCode);
    void startActivityForResultLogin(Intent intent, int requestCode);

    void startActivityCheckLogin(Class cls);
    void startActivityCheckLogin(Intent intent);
    void startActivityForResultCheckLogin(Class cls, int requestCode);
    void startActivityForResultCheckLogin(Intent intent, int requestCode);
    void showToast(String content);

}
