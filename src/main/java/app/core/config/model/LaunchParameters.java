package app.core.config.model;

import com.prinorix.entity.Video;

import java.io.Serializable;

/**
 * What the app opens on start, as the server configures it: a video.
 */
public class LaunchParameters implements Serializable {

    private Video video;

    public Video getVideo() {
        // Null when the configuration names no video to open.
        return video;
    }
}
