package com.prinorix.callbacks;

import com.google.gson.internal.LinkedTreeMap;
import com.prinorix.entity.Video;

/**
 * Applies a prepared playback URL, and its DRM data, to the video it was prepared for.
 */
public class PlaybackUrlPreparedCallback {

    private final Video video;
    private final Video.VideoPlaybackUrlPrepared listener;

    public PlaybackUrlPreparedCallback(Video video, Video.VideoPlaybackUrlPrepared listener) {
        this.video = video;
        this.listener = listener;
    }

    /**
     * The video receives the URL and DRM data together with the listener given at construction.
     */
    public void onPrepared(String url, LinkedTreeMap drmData) {
        video.applyPlaybackUrl(listener, url, drmData);
    }
}
