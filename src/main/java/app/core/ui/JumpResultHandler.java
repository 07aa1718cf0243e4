/*
 * Result callback for a jump request: it opens the response's first item through
 * VideoHistoryTracker, and otherwise shows the unavailable message on the held activity.
 */
package app.core.ui;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.network.exception.DataRequestException;
import com.prinorix.ui.CODESMainActivity;

import app.codes.api.DataResponse;
import app.codes.api.ResultCallback;
import app.core.config.playback.VideoHistoryTracker;
import app.core.ui.util.DisplayUtils;

/**
 * Opens the content that a jump answers with, or says it is unavailable.
 */
public class JumpResultHandler implements ResultCallback<CODESContentObject> {

    private final CODESMainActivity activity;

    public JumpResultHandler(CODESMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DataResponse<CODESContentObject> response) {
        try {
            // getData can throw DataRequestException when the request failed, and an empty result
            // becomes null through orElse; both cases fall through to the message below.
            CODESContentObject content = response.getData().getFirstItem().orElse(null);
            if (content != null) {
                VideoHistoryTracker.openContent(content);
                return;
            }
        } catch (DataRequestException e) {
            // reported below
        }
        DisplayUtils.showUnavailableMessage(activity, 0);
    }
}
