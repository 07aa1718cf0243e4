package app.core.tasks;

import android.os.Handler;

import app.core.ui.util.version.VersionCheckPublisher;

import java.io.IOException;

import timber.log.Timber;

/**
 * Fetches the required version away from the main thread and publishes it on the handler's; a
 * failed request publishes nothing.
 */
public class FetchRunnable implements Runnable {

    private final Handler handler;
    private final VersionRequest request;
    private final boolean publish;

    public FetchRunnable(Handler handler, VersionRequest request, boolean publish) {
        this.handler = handler;
        this.request = request;
        this.publish = publish;
    }

    @Override
    public void run() {
        try {
            // The fetch blocks on the network, which is why this runs off the main thread.
            String required = request.fetch();
            if (publish) {
                // Posted so that the publisher is called on the handler's thread.
                handler.post(() -> VersionCheckPublisher.INSTANCE.publish(required));
            }
        } catch (IOException | RuntimeException e) {
            // Runtime errors such as malformed JSON are logged as well, so run never throws them.
            Timber.w("version check failed: %s", e.getMessage());
        }
    }
}
