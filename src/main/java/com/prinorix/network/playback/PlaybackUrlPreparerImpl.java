package com.prinorix.network.playback;

import com.google.gson.internal.LinkedTreeMap;
import com.prinorix.callbacks.PlaybackUrlPreparedCallback;

/**
 * Hands a URL on as it is, with the DRM data that came with it.
 */
public class PlaybackUrlPreparerImpl implements PlaybackUrlPreparer {

    @Override
    public void prepareUrl(String url, LinkedTreeMap drmData, PlaybackUrlPreparedCallback callback) {
        // Calls back synchronously on the caller's thread, with the URL and DRM data unchanged.
        callback.onPrepared(url, drmData);
    }
}
