package com.prinorix.callbacks;

import com.prinorix.entity.Video;

/**
 * Fills the playback URL template for a video's cast URL.
 */
public class CastUrlModifierFunction extends PlaybackUrlModifierFunction {

    /**
     * Fills the template exactly as playback does, with the cast URL in place of the video URL.
     */
    public CastUrlModifierFunction(Video video, String castUrl, String token, String server) {
        super(video, castUrl, token, server);
    }
}
