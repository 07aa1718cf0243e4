package app.core.analytics;

/**
 * Stand-in for the BrightData SDK, which no registry here serves; the app only starts it.
 */
public class BrightDataTracker {
}
