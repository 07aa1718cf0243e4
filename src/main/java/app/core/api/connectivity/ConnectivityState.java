package app.core.api.connectivity;

/**
 * Whether the device has a network; UNDEFINED before anything is known.
 */
public enum ConnectivityState {
    /**
     * ConnectivityMonitor starts at ONLINE or OFFLINE, never UNDEFINED.
     */
    UNDEFINED,
    ONLINE,
    OFFLINE
}
