/*
 * Replays the episode the suggestion screen holds, cancelling its countdown first so the timer
 * can't open another video over it.
 */
package core.codes.ui.video;

import android.view.View;

import com.prinorix.ui.video.VideoSuggestionActivity;

/**
 * Plays the episode that just ended again.
 */
public class RewindClickListener implements View.OnClickListener {

    private final VideoSuggestionActivity activity;

    public RewindClickListener(VideoSuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelTimer();
        activity.openVideo(activity.episode, false);
    }
}
