package core.shared.init;

import android.os.Handler;
import android.os.Looper;

import com.prinorix.app.App;
import com.prinorix.init.InitializationService;

/**
 * Initializes the app on the initialization service's executor: opens the local content, then
 * marks the app initialized and tells the listener on the main thread.
 */
public class InitializationTask implements Runnable {

    private final InitializationService service;
    private final InitializationService.InitializationListener listener;

    public InitializationTask(InitializationService service, InitializationService.InitializationListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        App.instance.services.localContentManager.getLocalRecentlyWatched();
        // Set only after the local content is opened, so anything that sees the flag finds it
        // open.
        App.instance.initialized.set(true);
        // The listener runs on the main thread, because this task runs on the executor.
        new Handler(Looper.getMainLooper()).post(listener::fetchDumpHeaders);
    }
}
