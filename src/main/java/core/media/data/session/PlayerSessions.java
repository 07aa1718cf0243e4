package core.media.data.session;

import core.media.player.PlaybackController;

/**
 * The playback controller of the player screen in front.
 */
public final class PlayerSessions {

    public static PlaybackController current;

    private PlayerSessions() {}

    /**
     * Replaces any earlier controller; current holds only the latest one.
     */
    public static void attach(PlaybackController controller) {
        current = controller;
    }
}
