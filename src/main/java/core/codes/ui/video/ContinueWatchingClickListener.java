package core.codes.ui.video;

import android.view.View;

import com.prinorix.ui.video.VideoSuggestionActivity;

/**
 * Opens the next episode at once, instead of waiting for the countdown.
 */
public class ContinueWatchingClickListener implements View.OnClickListener {

    private final VideoSuggestionActivity activity;

    public ContinueWatchingClickListener(VideoSuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cancelled first, so the countdown cannot open the next episode a second time.
        activity.cancelTimer();
        activity.openVideo(activity.nextEpisode, false);
    }
}
