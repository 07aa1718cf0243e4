package core.media.player;

import android.app.Activity;

import app.core.events.StopPlaybackEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the player screen while it is resumed; pausing the screen stops what plays.
 */
public class PlaybackController {

    public Activity activity;

    public void pause() {
        // Stops playback through the event bus: the subscribers to StopPlaybackEvent do the
        // stopping.
        EventBus.getDefault().post(new StopPlaybackEvent());
    }
}
