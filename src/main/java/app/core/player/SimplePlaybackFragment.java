package app.core.player;

/**
 * The player as one fragment, on the main screen or on the player screen.
 */
public class SimplePlaybackFragment extends PlaybackFragment {
}
