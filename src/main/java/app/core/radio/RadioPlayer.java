package app.core.radio;

import com.britezo.live.R;

/**
 * A radio player: what it plays, and whether it plays.
 */
public abstract class RadioPlayer {

    /**
     * Subclasses keep this current, and getIconRes reads it to pick the button icon.
     */
    protected boolean playing;
    /**
     * Set from outside when other playback, such as a video, pauses the radio.
     */
    protected boolean playbackInterrupted;

    public abstract void toggle();

    /**
     * Stops the radio; with notifyState, the app is told of the stop (state 102).
     */
    public abstract void stop(boolean notifyState);

    /**
     * The global radio button's icon: pause while playing, play otherwise.
     */
    public int getIconRes() {
        return playing ? R.drawable.ic_radio_pause : R.drawable.ic_radio_play;
    }

    /**
     * Marks the radio as paused by other playback, such as a video.
     */
    public void setPlaybackInterrupted(boolean interrupted) {
        this.playbackInterrupted = interrupted;
    }
}
