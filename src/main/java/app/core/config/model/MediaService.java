package app.core.config.model;

import java.io.Serializable;

/**
 * A media service (video or radio) that the configuration names: where its streams are, with
 * "{id}" for the station or channel.
 */
public class MediaService implements Serializable {

    private String streamUrl;

    public String getStreamUrl(String id) {
        // Null when no URL is configured; every "{id}" is replaced, not only the first.
        return streamUrl == null ? null : streamUrl.replace("{id}", id);
    }
}
