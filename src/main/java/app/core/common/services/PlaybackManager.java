package app.core.common.services;

import core.media.data.session.PlayerSessions;

/**
 * The playback state of the player screen.
 */
public class PlaybackManager {

    public void reset() {
        // Clears the shared static session, so every reader of PlayerSessions.current sees none.
        PlayerSessions.current = null;
    }
}
