package i.g.b0;

import java8.util.function.Predicate;

/**
 * Keeps a replacement SKU only when it is not empty.
 */
public final class c implements Predicate<String> {

    public static final c a = new c();

    /**
     * This only drops whitespace-only entries if they were trimmed first.
     */
    @Override
    public boolean test(String candidate) {
        return !candidate.isEmpty();
    }
}
