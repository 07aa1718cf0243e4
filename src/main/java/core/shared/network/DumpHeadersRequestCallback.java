/*
 * Turns the server's answer into DumpHeadersContent and hands a result to DumpHeadersCallback on
 * both the response and the failure path. It passes null when the request fails or the body can't
 * be parsed, so listeners of the loaded event hear once per request either way.
 */
package core.shared.network;

import com.prinorix.network.content.DumpHeadersContent;

import app.codes.model.util.VideoSizeUtils;
import app.core.api.ResponseHandler;
import app.core.api.RestApiClient;
import core.shared.managers.DumpHeadersCallback;
import timber.log.Timber;

/**
 * Parses the answer of the dump-headers request; a failed or unreadable one counts as none.
 */
public class DumpHeadersRequestCallback implements ResponseHandler {

    private final DumpHeadersCallback callback;

    public DumpHeadersRequestCallback(RestApiClient client, DumpHeadersCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String body) {
        DumpHeadersContent content = null;
        // Gson reports malformed JSON as a runtime exception; catching it keeps a bad body from
        // crashing the handler and lets null reach the callback.
        try {
            content = VideoSizeUtils.createGson().fromJson(body, DumpHeadersContent.class);
        } catch (RuntimeException e) {
            Timber.w("unreadable dump headers: %s", e.getMessage());
        }
        callback.onDumpHeaders(content);
    }

    @Override
    public void onFailure(Exception error) {
        Timber.w("dump headers failed: %s", error.getMessage());
        callback.onDumpHeaders(null);
    }
}
