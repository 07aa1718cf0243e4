package lib.core.radio;

/**
 * Plays a radio stream for RadioService.
 */
public interface RadioPlayer {

    void play(String source, String album, String artist, String thumbnail);

    void pause();

    void resume();

    void stop();

    /**
     * Frees the player, then runs the callback, if any.
     */
    void release(Runnable callback);

    boolean isPlaying();
}
