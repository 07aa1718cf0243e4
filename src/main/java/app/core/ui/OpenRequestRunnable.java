package app.core.ui;

import app.core.config.playback.VideoHistoryTracker;

/**
 * Opens a link, such as a "request://" link.
 */
public class OpenRequestRunnable implements Runnable {

    private final String url;

    public OpenRequestRunnable(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // The link is passed on as given, whatever its scheme.
        VideoHistoryTracker.openLink(url);
    }
}
