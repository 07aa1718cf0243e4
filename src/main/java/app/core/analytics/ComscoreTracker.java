package app.core.analytics;

import timber.log.Timber;

/**
 * Stand-in for the Comscore SDK, which no registry here serves: it keeps its publisher
 * configuration and logs the sections viewed once started.
 */
public class ComscoreTracker {

    public String clientId;
    public String secret;
    public boolean started;

    public void configure(String clientId, String secret) {
        this.clientId = clientId;
        this.secret = secret;
    }

    /**
     * configure need not come first; start only sets the flag.
     */
    public void start() {
        started = true;
    }

    public void trackSection(String title) {
        // Sections viewed before start are dropped, not queued.
        if (started) {
            Timber.i("Comscore view: %s", title);
        }
    }
}
