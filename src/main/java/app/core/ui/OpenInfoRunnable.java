/*
 * Runnable that holds one Info object and hands it to VideoHistoryTracker.openContent each time it
 * runs.
 */
package app.core.ui;

import com.prinorix.entity.Info;

import app.core.config.playback.VideoHistoryTracker;

/**
 * Opens an info page.
 */
public class OpenInfoRunnable implements Runnable {

    private final Info info;

    public OpenInfoRunnable(Info info) {
        this.info = info;
    }

    @Override
    public void run() {
        VideoHistoryTracker.openContent(info);
    }
}
