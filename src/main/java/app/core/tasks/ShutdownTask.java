package app.core.tasks;

/**
 * Stops the task executor once the tasks before it have run.
 */
public class ShutdownTask implements Runnable {

    @Override
    public void run() {
        // Queued tasks still finish; tasks submitted after this are rejected.
        TaskRunner.executor.shutdown();
    }
}
