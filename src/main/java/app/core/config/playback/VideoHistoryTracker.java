package app.core.config.playback;

import android.net.Uri;

/**
 * The app's routing: links of the form "key://value", such as "section://0".
 */
public final class VideoHistoryTracker {

    private VideoHistoryTracker() {}

    public static Uri buildUri(String key) {
        return Uri.parse(key + "://");
    }
}
