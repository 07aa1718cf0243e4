package lib.core.util.listeners;

/**
 * Told of a failure.
 */
public interface ErrorListener {

    void onError(Throwable e);
}
