package app.core.analytics;

import android.content.Context;

import com.mobileapptracker.MobileAppTracker;

import app.core.common.PlaybackUtils;

/**
 * The Tune (MobileAppTracker) attribution SDK, once the app has started it.
 */
public class TuneTracker {

    public final Context context;
    /**
     * Null until assigned.
     */
    public MobileAppTracker sdk;

    public TuneTracker(Context context) {
        this.context = context;
    }

    public boolean isDisabled() {
        // Decided by the shared per-provider switch, not by whether sdk is set.
        return PlaybackUtils.isDisabled(AnalyticsProvider.TUNE);
    }
}
