package app.core.common.services;

import java.util.UUID;

/**
 * The ad now playing, under its own session id: a completed ad is counted, and a reset starts
 * the session of the next one.
 */
public class AdSession {

    public String id = UUID.randomUUID().toString();
    public int completedAds;

    public void complete() {
        completedAds++;
    }

    /**
     * Only the id changes; completedAds keeps counting across sessions.
     */
    public void reset() {
        id = UUID.randomUUID().toString();
    }
}
