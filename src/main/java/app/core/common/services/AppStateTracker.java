/*
 * Counts started activities from the lifecycle callbacks it receives. The change from 0 to 1 sets
 * isForeground and calls onAppForeground on each listener; the change from 1 to 0 clears it and
 * calls onAppBackground. The listeners live in a copy-on-write list, so adding or removing one
 * during a notification loop does not disturb that loop.
 */
package app.core.common.services;

import android.app.Activity;

import app.common.playback.helpers.AppStateListener;
import app.core.common.ActivityLifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the last started screen stops, and when a screen starts again.
 */
public class AppStateTracker extends ActivityLifecycleAdapter {

    public boolean isForeground;
    private int started;
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so only the first start (0 becoming 1) notifies;
        // a second screen starting (1 to 2) does not.
        if (started++ == 0) {
            isForeground = true;
            for (AppStateListener listener : listeners) {
                listener.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement tests the new count, so only the stop that takes the count from 1 to 0
        // notifies.
        if (--started == 0) {
            isForeground = false;
            for (AppStateListener listener : listeners) {
                listener.onAppBackground();
            }
        }
    }
}
