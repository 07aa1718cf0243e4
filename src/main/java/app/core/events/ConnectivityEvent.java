package app.core.events;

import app.core.api.connectivity.ConnectivityState;

/**
 * Posted when the device goes online or offline.
 */
public class ConnectivityEvent {

    /**
     * Final, so subscribers read the state the event was posted with.
     */
    public final ConnectivityState state;

    public ConnectivityEvent(ConnectivityState state) {
        this.state = state;
    }
}
