/*
 * Parses a response body into a DataContent with the shared content Gson and passes it to the
 * result callback inside a DataResponse. A parse failure takes the same path as a network failure,
 * through onFailure, so the callback gets one response either way, carrying either content or an
 * error.
 */
package app.codes.api.request;

import app.codes.api.DataResponse;
import app.codes.api.ResultCallback;
import app.codes.model.util.VideoSizeUtils;
import app.core.api.ResponseHandler;
import app.core.config.model.Endpoint;

import com.prinorix.entity.CODESObject;
import com.prinorix.network.content.DataContent;

import timber.log.Timber;

/**
 * Parses a content response with the app's Gson and hands it on.
 */
public class RequestCallback<T extends CODESObject> implements ResponseHandler {

    private final ResultCallback<T> callback;
    private final Endpoint endpoint;

    public RequestCallback(ResultCallback<T> callback, Endpoint endpoint) {
        this.callback = callback;
        this.endpoint = endpoint;
    }

    @Override
    public void onResponse(String body) {
        DataContent content;
        try {
            content = VideoSizeUtils.createGson().fromJson(body, DataContent.class);
        } catch (RuntimeException e) {
            // Gson's parse errors are runtime exceptions; sending them through onFailure logs them
            // and gives the callback an error response, and the return keeps the callback from
            // also getting a content response.
            onFailure(e);
            return;
        }
        callback.onResult(new DataResponse<>(content, null));
    }

    @Override
    public void onFailure(Exception error) {
        Timber.w("request %1$s failed: %2$s", endpoint.getEndpoint(), error.getMessage());
        callback.onResult(new DataResponse<>(null, error));
    }
}
