/*
 * Stand-in for the IAB Open Measurement SDK's partner build, which has no public artifact: it is
 * activated once with the application context.
 */
package com.iab.omid.library.britezo;

import android.content.Context;

public final class Omid {

    private static Context applicationContext;

    private Omid() {}

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static boolean isActive() {
        return applicationContext != null;
    }
}
