package core.codes.ui.video;

import android.view.View;

import com.prinorix.ui.video.VideoSuggestionActivity;

import app.core.user.AppConfig;

/**
 * Goes back to the main screen, with nothing left to open.
 */
public class HomeClickListener implements View.OnClickListener {

    private final VideoSuggestionActivity activity;

    public HomeClickListener(VideoSuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelTimer();
        // The back stack is cleared before finishing, so nothing is reopened afterwards.
        AppConfig.instance.clearBackStack();
        activity.finish();
    }
}
