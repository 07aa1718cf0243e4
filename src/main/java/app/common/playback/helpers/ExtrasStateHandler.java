package app.common.playback.helpers;

import com.prinorix.playback.helpers.PlaybackServiceImpl;

import java8.util.Optional;
import timber.log.Timber;

/**
 * A player that reports its state: the service follows that player and its notification shows
 * the state.
 */
public class ExtrasStateHandler {

    private final PlaybackServiceImpl service;

    public ExtrasStateHandler(PlaybackServiceImpl service) {
        this.service = service;
    }

    public void accept(Object state) {
        Timber.d("state %s", state);
        // Makes the service the current player's listener, so later playing changes refresh its
        // notification; without a player only the notification updates.
        service.getPlayerHolder().ifPresent(player -> player.listener = Optional.of(service));
        service.updateNotification();
    }
}
