package core.shared.ui;

import app.core.prefs.Preferences;

/**
 * Records when the app last loaded its content, which the main screen checks for staleness.
 */
public final class SplashStartAction implements Runnable {

    public static final SplashStartAction INSTANCE = new SplashStartAction();

    private SplashStartAction() {}

    /**
     * The time is wall-clock milliseconds. apply() writes in the background, so a read straight
     * after may still see the old value.
     */
    @Override
    public void run() {
        Preferences.getPreferences().edit().putLong("last_refresh_time", System.currentTimeMillis()).apply();
    }
}
