/*
 * Keeps the current connectivity state and posts a ConnectivityEvent on the default EventBus each
 * time the default network becomes available or is lost. The starting state comes from the active
 * network at construction and is not announced.
 */
package app.core.api.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.core.events.ConnectivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the device's default network and announces each change on the main thread.
 */
public class ConnectivityMonitor extends ConnectivityManager.NetworkCallback {

    /**
     * Volatile because the network callbacks arrive on a system thread while readers may be on
     * another.
     */
    public volatile ConnectivityState state;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConnectivityMonitor(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        state = network != null && network.isConnected() ? ConnectivityState.ONLINE : ConnectivityState.OFFLINE;
        // Registering after the first read means a callback's update always comes after the
        // starting state and replaces it.
        manager.registerDefaultNetworkCallback(this);
    }

    @Override
    public void onAvailable(Network network) {
        update(ConnectivityState.ONLINE);
    }

    @Override
    public void onLost(Network network) {
        update(ConnectivityState.OFFLINE);
    }

    private void update(ConnectivityState newState) {
        state = newState;
        // The field changes at once, but the event is posted on the main thread, so subscribers
        // that run on the posting thread run there.
        mainHandler.post(() -> EventBus.getDefault().post(new ConnectivityEvent(newState)));
    }
}
