package app.core.analytics;

/**
 * The analytics and attribution SDKs that the settings can switch off.
 */
public enum AnalyticsProvider {
    /**
     * Names passed to PlaybackUtils.isDisabled, as TuneTracker does with TUNE.
     */
    KOCHAVA,
    COMSCORE,
    FACEBOOK,
    TUNE,
    BRIGHTDATA
}
