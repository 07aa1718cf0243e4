package app.core.user;

import android.net.Uri;

import com.prinorix.entity.Video;

/**
 * The streaming server a video plays from.
 */
public class ServerManager {

    public String getServerFor(Video video) {
        String url = video.getRawPlaybackUrl();
        // The host only; null when there is no URL or the URL has no host.
        return url == null ? null : Uri.parse(url).getHost();
    }
}
