package app.core.api;

/**
 * Receives the outcome of a request to the content server, on the main thread.
 */
public interface ResponseHandler {

    void onResponse(String body);

    /**
     * Called instead of onResponse, also for non-success HTTP status codes.
     */
    void onFailure(Exception error);
}
