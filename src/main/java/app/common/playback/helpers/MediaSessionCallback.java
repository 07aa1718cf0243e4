/*
 * Hands the media session's transport controls to an IntentActionHandler as the notification's own
 * action strings, so both paths make the same player calls; stop also ends the service. Rewind
 * becomes a backward seek and fast forward a forward seek, each by the player's seek step.
 */
package app.common.playback.helpers;

import android.support.v4.media.session.MediaSessionCompat;

import com.prinorix.playback.helpers.PlaybackServiceImpl;

/**
 * The media session's controls, run as the notification's actions.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {

    private final IntentActionHandler actions;

    public MediaSessionCallback(PlaybackServiceImpl service) {
        this.actions = new IntentActionHandler(service);
    }

    @Override
    public void onPlay() {
        actions.accept("com.prinorix.playback.play");
    }

    @Override
    public void onPause() {
        actions.accept("com.prinorix.playback.pause");
    }

    @Override
    public void onRewind() {
        actions.accept("com.prinorix.playback.fast_backward");
    }

    @Override
    public void onFastForward() {
        actions.accept("com.prinorix.playback.fast_forward");
    }

    @Override
    public void onStop() {
        actions.accept("com.prinorix.playback.stop");
    }
}
