package app.core.ui;

import com.prinorix.entity.Video;

import java8.util.function.Predicate;

/**
 * Keeps a history entry that is a video.
 */
public final class LaunchVideoFilter implements Predicate<Object> {

    public static final LaunchVideoFilter INSTANCE = new LaunchVideoFilter();

    private LaunchVideoFilter() {}

    @Override
    public boolean test(Object entry) {
        // instanceof is false for null, so a kept entry always casts to Video.
        return entry instanceof Video;
    }
}
