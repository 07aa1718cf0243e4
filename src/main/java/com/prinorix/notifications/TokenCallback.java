package com.prinorix.notifications;

import android.content.Context;

import app.core.api.ResponseHandler;
import app.core.prefs.Preferences;

import timber.log.Timber;

/**
 * Stores the push token, with the app version it was registered for, once the server has
 * accepted it.
 */
public class TokenCallback implements ResponseHandler {

    /**
     * The app's version code, as its build info gives it.
     */
    private static final int APP_VERSION = 15201;

    private final String token;

    public TokenCallback(Context context, String token) {
        this.token = token;
    }

    @Override
    public void onResponse(String body) {
        // Token and version go in one edit, so they are saved together. apply writes to disk
        // asynchronously.
        Preferences.getPreferences().edit().putString("fcm_token", token).putInt("appVersion", APP_VERSION).apply();
    }

    @Override
    public void onFailure(Exception error) {
        // Nothing is stored on failure, so any previously saved token stays.
        Timber.w("push token not registered: %s", error.getMessage());
    }
}
