package core.shared.ui;

import com.prinorix.ui.SplashActivity;

import app.core.config.OptionsRegistry;
import app.core.config.playback.VideoHistoryTracker;

/**
 * Shows the launch screen: its link, from the launch screen options, opens with the main screen.
 */
public class LaunchScreenRunnable implements Runnable {

    private final SplashActivity activity;

    public LaunchScreenRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * The link is stored before the main screen opens, so the main screen can find it when it
     * starts. A missing link leaves any stored deep link as it was. A link of any type is stored
     * as its toString().
     */
    @Override
    public void run() {
        Object link = OptionsRegistry.getLaunchScreenOptions().get("link");
        if (link != null) {
            VideoHistoryTracker.setDeepLink(link.toString());
        }
        activity.openMainActivity();
    }
}
