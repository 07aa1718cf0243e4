/*
 * Stand-in for MobileAppTracker (the discontinued Tune attribution SDK, in no registry here): one
 * tracker per process, which marks the install on the first session it measures and logs the
 * events it would send.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MobileAppTracker {

    private static MobileAppTracker instance;

    private final Context context;
    private final String advertiserId;
    private boolean existingUser;
    private String referralSource;
    public boolean firstInstall;

    private MobileAppTracker(Context context, String advertiserId) {
        this.context = context;
        this.advertiserId = advertiserId;
    }

    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) {
            instance = new MobileAppTracker(context.getApplicationContext(), advertiserId);
        }
        return instance;
    }

    public static MobileAppTracker getInstance() {
        return instance;
    }

    public void setExistingUser(boolean existingUser) {
        this.existingUser = existingUser;
    }

    public void setReferralSources(Activity activity) {
        referralSource = activity.getCallingPackage();
    }

    public void measureSession() {
        SharedPreferences preferences = context.getSharedPreferences("com.mobileapptracking", 0);
        if (!preferences.contains("mat_installed")) {
            preferences.edit().putBoolean("mat_installed", true).commit();
            firstInstall = true;
        }
        measureEvent(new MATEvent("session"));
    }

    private void measureEvent(MATEvent event) {
        Log.i("MobileAppTracker", event.name + " for " + advertiserId + " (existing user " + existingUser + ", referrer " + referralSource + ")");
    }
}
