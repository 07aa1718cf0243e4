/*
 * A shared, stateless Function giving the video a Player was constructed with.
 */
package app.common.playback.helpers;

import com.prinorix.entity.Video;

import java8.util.function.Function;

/**
 * The video that a player plays.
 */
public class VideoGetter implements Function<Player, Video> {

    public static final VideoGetter INSTANCE = new VideoGetter();

    @Override
    public Video apply(Player player) {
        return player.video;
    }
}
