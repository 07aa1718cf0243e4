package com.prinorix.network.playback;

import com.google.gson.internal.LinkedTreeMap;
import com.prinorix.callbacks.PlaybackUrlPreparedCallback;

/**
 * Makes a playback URL ready for the player.
 */
public interface PlaybackUrlPreparer {

    /**
     * Implementations report through callback.onPrepared; drmData may be null.
     */
    void prepareUrl(String url, LinkedTreeMap drmData, PlaybackUrlPreparedCallback callback);
}
