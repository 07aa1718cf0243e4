package app.core.analytics;

import android.content.Context;

import com.prinorix.entity.Video;

import java.util.Map;

import timber.log.Timber;

/**
 * The app's analytics: sessions and named events. Events are written to the log, which is the
 * analytics destination this build has.
 */
public class AnalyticsTracker {

    private final Context context;
    /**
     * Only shown in the logs; events are still logged outside a session.
     */
    private boolean inSession;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    public void onSessionStart() {
        inSession = true;
        Timber.i("analytics session start");
    }

    public void onSessionEnd() {
        inSession = false;
        Timber.i("analytics session end");
    }

    /**
     * How far the last video was watched, in seconds of its duration.
     */
    public void trackProgress(int position, int duration) {
        Timber.i("analytics progress %1$d of %2$d (in session: %3$s)", position, duration, inSession);
    }

    public void trackEvent(int eventName) {
        // eventName is a string resource id resolved through the context; an unknown id throws.
        Timber.i("analytics event %1$s (in session: %2$s)", context.getString(eventName), inSession);
    }

    public void trackVideoEvent(int eventName, Video video) {
        // video must not be null, and only its primary id is logged.
        Timber.i("analytics event %1$s: video %2$s", context.getString(eventName), video.getPrimaryId());
    }

    public void trackEventWithProperties(int eventName, Map<String, String> properties) {
        Timber.i("analytics event %1$s: %2$s", context.getString(eventName), properties);
    }
}
