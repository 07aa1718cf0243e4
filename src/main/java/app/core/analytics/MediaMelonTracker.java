package app.core.analytics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import timber.log.Timber;

/**
 * Stand-in for the MediaMelon playback analytics SDK, which no registry here serves: it keeps the
 * customer key and follows the main screen's lifecycle.
 */
public class MediaMelonTracker implements LifecycleEventObserver {

    public String key;

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Each lifecycle event is only logged, with the current key, which is null before setKey.
        Timber.d("MediaMelon %1$s with key %2$s", event, key);
    }
}
