package app.core.radio;

import com.prinorix.entity.RadioTrack;

/**
 * The radio player in use, if any, and the track that the radio service plays.
 */
public final class RadioController {

    /**
     * One player and one track for the whole app, each null until set.
     */
    private static RadioPlayer player;
    private static RadioTrack currentTrack;

    private RadioController() {}

    public static RadioPlayer getPlayer() {
        return player;
    }

    public static void setPlayer(RadioPlayer radioPlayer) {
        player = radioPlayer;
    }

    public static RadioTrack getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Setting a track here does not start or stop any playback.
     */
    public static void setCurrentTrack(RadioTrack track) {
        currentTrack = track;
    }
}
