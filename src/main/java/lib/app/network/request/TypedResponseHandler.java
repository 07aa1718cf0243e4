/*
 * Turns a response body into an object of the given class with the Gson from VideoSizeUtils and
 * passes it to the callback. A parse error takes the same path as a network failure: it is logged
 * with the endpoint and sent to the callback's onFailure.
 */
package lib.app.network.request;

import app.codes.model.util.VideoSizeUtils;
import app.core.api.ResponseHandler;
import app.core.config.model.Endpoint;

import timber.log.Timber;

/**
 * Parses a response into the given type with the app's Gson and hands it on.
 */
public class TypedResponseHandler<T> implements ResponseHandler {

    private final Class<T> type;
    private final Callback<T> callback;
    private final Endpoint endpoint;

    public TypedResponseHandler(Class<T> type, Callback<T> callback, Endpoint endpoint) {
        this.type = type;
        this.callback = callback;
        this.endpoint = endpoint;
    }

    @Override
    public void onResponse(String body) {
        T result;
        try {
            result = VideoSizeUtils.createGson().fromJson(body, type);
        } catch (RuntimeException e) {
            onFailure(e);
            return;
        }
        callback.onResult(result);
    }

    @Override
    public void onFailure(Exception error) {
        Timber.w("request %1$s failed: %2$s", endpoint.getEndpoint(), error.getMessage());
        callback.onFailure(error);
    }

    public interface Callback<T> {

        void onResult(T result);

        void onFailure(Exception error);
    }
}
