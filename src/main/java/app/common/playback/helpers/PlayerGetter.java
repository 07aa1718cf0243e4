/*
 * A shared, stateless Function that returns a playback fragment's playback field as it stands.
 */
package app.common.playback.helpers;

import app.core.player.PlaybackFragment;

import java8.util.function.Function;

/**
 * A playback fragment's player.
 */
public class PlayerGetter implements Function<PlaybackFragment, Player> {

    public static final PlayerGetter INSTANCE = new PlayerGetter();

    @Override
    public Player apply(PlaybackFragment fragment) {
        return fragment.playback;
    }
}
