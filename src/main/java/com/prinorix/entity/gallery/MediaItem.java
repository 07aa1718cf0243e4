package com.prinorix.entity.gallery;

/**
 * A media file on the device that goes with a post, with its thumbnail and duration.
 */
public class MediaItem {

    /**
     * Fixed at construction and cannot change afterwards.
     */
    private final boolean local;
    private String fileUri;
    private String thumbnailUri;
    /**
     * Milliseconds in an int, which holds up to about 24.8 days.
     */
    private int durationMillis;

    public MediaItem(boolean local) {
        this.local = local;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
