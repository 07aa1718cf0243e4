package app.core.analytics;

import android.app.Application;

/**
 * The Facebook SDK's application id and the application it logs for.
 */
public class FacebookTracker {

    public final Application context;
    /**
     * Unset until assigned; the constructor only takes the application.
     */
    public String appId;

    public FacebookTracker(Application context) {
        this.context = context;
    }
}
