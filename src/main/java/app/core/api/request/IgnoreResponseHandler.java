package app.core.api.request;

import app.core.api.ResponseHandler;

/**
 * Drops the result of a request whose answer nothing needs.
 */
public class IgnoreResponseHandler implements ResponseHandler {

    @Override
    public void onResponse(String body) {
    }

    /**
     * Failures are dropped too, without a log entry.
     */
    @Override
    public void onFailure(Exception error) {
    }
}
