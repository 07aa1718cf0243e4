/*
 * Maps an action from the notification or the media session to a call on the service's current
 * player: play, pause, a seek forward or back by the player's step, or stop. Nothing happens when
 * the service has no player or the action matches no case.
 */
package app.common.playback.helpers;

import com.prinorix.playback.helpers.PlaybackServiceImpl;

/**
 * Runs the notification's and the media session's actions on the current player. Stop also ends
 * the service, which removes the notification.
 */
public class IntentActionHandler {

    private final PlaybackServiceImpl service;

    public IntentActionHandler(PlaybackServiceImpl service) {
        this.service = service;
    }

    public void accept(Object action) {
        Player player = service.getPlayerHolder().orElse(null);
        if (player == null) {
            return;
        }
        // String.valueOf turns a null action into "null", which matches no case, so the switch
        // does not throw.
        switch (String.valueOf(action)) {
            case "com.prinorix.playback.play":
                player.play();
                break;
            case "com.prinorix.playback.pause":
                player.pause();
                break;
            case "com.prinorix.playback.fast_forward":
                player.seek(true);
                break;
            case "com.prinorix.playback.fast_backward":
                player.seek(false);
                break;
            case "com.prinorix.playback.stop":
                player.stop();
                // Stopping the service after the player also removes its notification.
                service.stopSelf();
                break;
        }
    }
}
