package app.core.config.playback;

import com.prinorix.ui.CODESMainActivity;

import app.core.events.StopPlaybackEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the main screen while it is resumed, so that routed links open on it; pausing the screen
 * stops what plays.
 */
public class PlaybackObserver {

    /**
     * While this is null, VideoHistoryTracker holds links and content as pending instead of
     * opening them.
     */
    public CODESMainActivity activity;

    public void pause() {
        // Only posts the event; stopping is left to its subscribers.
        EventBus.getDefault().post(new StopPlaybackEvent());
    }
}
