package app.core.ui;

import java8.util.function.Predicate;

/**
 * Keeps a back stack entry name equal to the given tag.
 */
public class BackStackNameFilter implements Predicate<String> {

    private final String tag;

    public BackStackNameFilter(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean test(String name) {
        // A null name never matches, and tag must not be null.
        return tag.equals(name);
    }
}
