package app.core.common.services;

import com.prinorix.app.App;
import com.prinorix.entity.Video;

/**
 * The videos the user played, kept with the recently watched content.
 */
public class RecentVideos {

    public void add(Video video) {
        // The local content manager keeps the list; this class holds no state.
        App.instance.services.localContentManager.addToRecentlyWatched(video);
    }
}
