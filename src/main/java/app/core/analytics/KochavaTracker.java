package app.core.analytics;

import timber.log.Timber;

/**
 * Stand-in for the Kochava attribution SDK, which no registry here serves: it keeps the app GUID
 * that the app starts it with.
 */
public class KochavaTracker {

    public String appGuid;

    /**
     * Each call replaces the GUID and logs it again.
     */
    public void init(String appGuid) {
        this.appGuid = appGuid;
        Timber.i("Kochava started for %s", appGuid);
    }
}
