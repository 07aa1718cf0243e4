/*
 * Pushes each new current video into the activity's header fragment: first the fragment's video
 * field, then its thumbnail, then a refresh that sets the title and visibility.
 */
package app.core.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.prinorix.app.App;
import com.prinorix.entity.Video;
import com.prinorix.ui.CODESMainActivity;

/**
 * The video header shows the section's current video.
 */
public class CurrentVideoObserver implements Observer<Video> {

    private final CODESMainActivity activity;

    public CurrentVideoObserver(CODESMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Video video) {
        // Null videos are skipped, as are a missing header and a header with no view yet, so its
        // thumbnailView and titleView exist when used.
        if (video != null && activity.videoHeaderFragment != null && activity.videoHeaderFragment.getView() != null) {
            activity.videoHeaderFragment.video = video;
            if (!TextUtils.isEmpty(video.getThumbnailUrl())) {
                App.instance.services.getImageLoader().load(video.getThumbnailUrl(), activity.videoHeaderFragment.thumbnailView);
            }
            // Passing false keeps the thumbnail just loaded; true would put the placeholder back.
            activity.videoHeaderFragment.refresh(false);
        }
    }
}
