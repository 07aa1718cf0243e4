package core.codes.ui.video;

import com.prinorix.network.content.VideoSuggestionsContent;
import com.prinorix.ui.video.VideoSuggestionActivity;

import app.codes.model.util.VideoSizeUtils;
import app.core.api.ResponseHandler;

import timber.log.Timber;

/**
 * Hands the suggestions that the content server answered to the screen; a failed request leaves
 * the screen without them.
 */
public class SuggestionsLoadedCallback implements ResponseHandler {

    private final VideoSuggestionActivity activity;

    public SuggestionsLoadedCallback(VideoSuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String body) {
        // Malformed JSON makes Gson throw here, before the screen is called.
        activity.onSuggestionsLoaded(VideoSizeUtils.createGson().fromJson(body, VideoSuggestionsContent.class));
    }

    @Override
    public void onFailure(Exception error) {
        // Only logged; the screen is not told and keeps its current state.
        Timber.w("suggestions failed: %s", error.getMessage());
    }
}
