package core.codes.ui.video;

import android.view.View;

import com.prinorix.entity.Video;
import com.prinorix.ui.video.VideoSuggestionActivity;

/**
 * Opens the suggestion that was chosen, instead of waiting for the countdown.
 */
public class SuggestionClickListener implements View.OnClickListener {

    private final VideoSuggestionActivity activity;

    public SuggestionClickListener(VideoSuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelTimer();
        // The clicked view's tag holds the suggestion. It must be a Video, or the cast throws.
        activity.openVideo((Video) view.getTag(), false);
    }
}
