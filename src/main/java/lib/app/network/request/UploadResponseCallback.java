/*
 * Turns any server answer into success and any failure into failure for an upload's listener,
 * logging both. The body is only logged, never read.
 */
package lib.app.network.request;

import app.core.api.ResponseHandler;

import timber.log.Timber;

/**
 * Tells an upload's listener whether the server took the upload.
 */
public class UploadResponseCallback implements ResponseHandler {

    private final Listener listener;

    public UploadResponseCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String body) {
        Timber.d("upload answered: %s", body);
        listener.onUploaded(true);
    }

    @Override
    public void onFailure(Exception error) {
        Timber.w("upload failed: %s", error.getMessage());
        // This is the only path on which the listener gets false.
        listener.onUploaded(false);
    }

    public interface Listener {

        void onUploaded(boolean success);
    }
}
