package com.prinorix.storage;

/**
 * Posted when a download for a recording has completed.
 */
public class DownloadCompletedEvent {

    private final StoredContent episode;

    /**
     * Holds the completed download's stored content as given, without checks.
     */
    public DownloadCompletedEvent(StoredContent episode) {
        this.episode = episode;
    }

    public StoredContent getEpisode() {
        return episode;
    }
}
