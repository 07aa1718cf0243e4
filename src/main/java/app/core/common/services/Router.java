/*
 * Owns one Screens callback object. ServiceLocator registers it for activity events, so
 * getScreens().getCurrent() gives the activity resumed most recently.
 */
package app.core.common.services;

import android.app.Activity;

import app.core.common.ActivityLifecycleAdapter;

/**
 * Follows the app's screens.
 */
public class Router {

    private final Screens screens = new Screens();

    public Screens getScreens() {
        return screens;
    }

    /**
     * The screen resumed last, until it is destroyed.
     */
    public static class Screens extends ActivityLifecycleAdapter {

        private Activity current;

        public Activity getCurrent() {
            return current;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            current = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the reference only when the destroyed activity is the one held. Destroying an
            // older screen after a newer one resumed keeps the newer one.
            if (current == activity) {
                current = null;
            }
        }
    }
}
