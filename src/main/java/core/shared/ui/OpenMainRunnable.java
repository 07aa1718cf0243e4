/*
 * Wraps SplashActivity.openMainActivity as a Runnable, so the splash can hand it to code that
 * takes one.
 */
package core.shared.ui;

import com.prinorix.ui.SplashActivity;

/**
 * Opens the main screen from the splash.
 */
public class OpenMainRunnable implements Runnable {

    private final SplashActivity activity;

    public OpenMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openMainActivity();
    }
}
