package com.prinorix.network.playback;

import com.google.gson.internal.LinkedTreeMap;
import com.prinorix.callbacks.PlaybackUrlPreparedCallback;

/**
 * Takes the answer of a tokenized URL: its "url" and "drm", or the URL itself when it failed.
 */
public class TokenUrlCallback {

    private final PlaybackUrlPreparerImpl preparer;
    private final String url;
    private final PlaybackUrlPreparedCallback callback;

    public TokenUrlCallback(PlaybackUrlPreparerImpl preparer, String url, PlaybackUrlPreparedCallback callback) {
        this.preparer = preparer;
        this.url = url;
        this.callback = callback;
    }

    public void onResult(LinkedTreeMap response) {
        Object tokenUrl = response == null ? null : response.get("url");
        Object drm = response == null ? null : response.get("drm");
        // A missing "url" falls back to the URL given at construction, and DRM data is kept only
        // when it is a JSON object. A failed request therefore plays that URL with no DRM.
        preparer.prepareUrl(tokenUrl != null ? tokenUrl.toString() : url, drm instanceof LinkedTreeMap ? (LinkedTreeMap) drm : null, callback);
    }
}
