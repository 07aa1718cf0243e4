package app.core.analytics;

import android.content.Context;

/**
 * The Open Measurement SDK's state: whether the settings enable it and whether it was started.
 */
public class OmSdkTracker {

    public final Context context;
    /**
     * Both flags start false and are set separately.
     */
    public boolean enabled;
    public boolean started;

    public OmSdkTracker(Context context) {
        this.context = context;
    }
}
