package app.core.common;

/**
 * A yes or no decision on one value.
 */
public interface Condition<T> {

    /**
     * The interface sets no rule for null; each implementation decides.
     */
    boolean test(T value);
}
