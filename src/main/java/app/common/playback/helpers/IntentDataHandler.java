package app.common.playback.helpers;

import com.prinorix.playback.helpers.PlaybackServiceImpl;

import timber.log.Timber;

/**
 * A start with data: the notification shows the current player's video again.
 */
public class IntentDataHandler {

    private final PlaybackServiceImpl service;

    public IntentDataHandler(PlaybackServiceImpl service) {
        this.service = service;
    }

    public void accept(Object data) {
        Timber.d("data %s", data);
        // The data itself is only logged; nothing else here reads it.
        service.updateNotification();
    }
}
