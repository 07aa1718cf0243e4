/*
 * Static helpers that open java8.util streams from an Iterable, from varargs or an array, or an
 * empty stream.
 */
package shared.util.streams;

import java8.lang.Iterables;
import java8.util.J8Arrays;
import java8.util.stream.RefStreams;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

/**
 * Sequential streams over collections and arrays, for the streamsupport backport.
 */
public final class Streams {

    private Streams() {}

    public static <T> Stream<T> fromIterable(Iterable<T> items) {
        return StreamSupport.stream(Iterables.spliterator(items), false);
    }

    @SafeVarargs
    public static <T> Stream<T> fromArray(T... items) {
        return J8Arrays.stream(items);
    }

    public static <T> Stream<T> empty() {
        return RefStreams.empty();
    }
}
