package app.core.ui;

import com.prinorix.entity.Video;

import java8.util.function.Function;

/**
 * Whether stale content may be reloaded while this video is current: not during a live video.
 */
public final class BatchUpdateFunction implements Function<Video, Boolean> {

    public static final BatchUpdateFunction INSTANCE = new BatchUpdateFunction();

    private BatchUpdateFunction() {}

    @Override
    public Boolean apply(Video video) {
        // The video must not be null, and a live video gives false.
        return !video.isLive();
    }
}
