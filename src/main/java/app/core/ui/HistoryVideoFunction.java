/*
 * Stateless function, shared through INSTANCE, that casts a history entry to Video; any other
 * non-null type throws ClassCastException, and null passes through as null.
 */
package app.core.ui;

import com.prinorix.entity.Video;

import java8.util.function.Function;

/**
 * The video of a history entry.
 */
public final class HistoryVideoFunction implements Function<Object, Video> {

    public static final HistoryVideoFunction INSTANCE = new HistoryVideoFunction();

    private HistoryVideoFunction() {}

    @Override
    public Video apply(Object entry) {
        return (Video) entry;
    }
}
