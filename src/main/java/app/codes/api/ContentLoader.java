package app.codes.api;

import com.prinorix.entity.CODESObject;

import app.codes.api.request.RequestCallback;
import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import app.core.config.model.Endpoint;

/**
 * Loads a page of content objects from a configured endpoint.
 */
public class ContentLoader {

    /**
     * The page to load: its first index and its size; a size of 0 leaves it to the server.
     */
    public static class Options {
        public int startIndex;
        public int count;

        public Options(int startIndex, int count) {
            this.startIndex = startIndex;
            this.count = count;
        }
    }

    private final RestApiClient api;

    public ContentLoader(RestApiClient api) {
        this.api = api;
    }

    /**
     * Sends start_index always and num_results only for a positive count, so a count of 0 (or
     * below) leaves the page size to the server.
     */
    public <T extends CODESObject> void load(Endpoint endpoint, Options options, ResultCallback<T> callback) {
        ApiRequest request = api.requestFactory.create(endpoint);
        request.params.put("start_index", String.valueOf(options.startIndex));
        if (options.count > 0) {
            request.params.put("num_results", String.valueOf(options.count));
        }
        // The callback gets one result on the main thread, whether the request fails, the body
        // fails to parse or it succeeds.
        api.execute(endpoint.getEndpoint(), request, new RequestCallback<>(callback, endpoint));
    }
}
