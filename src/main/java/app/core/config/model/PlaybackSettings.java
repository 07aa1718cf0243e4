package app.core.config.model;

import java.io.Serializable;

/**
 * The playback, sharing and SDK settings of the options file.
 */
public class PlaybackSettings implements Serializable {

    private String imagesUrl;
    private ShareUrlBuilder shareUrl;

    public String getImagesUrl() {
        return imagesUrl;
    }

    public ShareUrlBuilder getShareUrlBuilder() {
        return shareUrl;
    }
}
