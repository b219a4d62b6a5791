/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.jalnevio.han2design;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jalnevio.han2design.permission.JPUSH_MESSAGE";
    }
}
