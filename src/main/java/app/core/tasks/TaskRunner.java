package app.core.tasks;

import com.prinorix.app.App;

import java.util.concurrent.ExecutorService;

/**
 * The executor of the main screen's background tasks.
 */
public final class TaskRunner {

    /**
     * Null until it is assigned, and ShutdownTask stops it.
     */
    public static ExecutorService executor;

    private TaskRunner() {}

    /**
     * Tasks run once the app is initialized.
     */
    public static boolean isReady() {
        return App.instance.initialized.get();
    }
}
