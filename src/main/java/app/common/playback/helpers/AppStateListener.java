package app.common.playback.helpers;

/**
 * Told when the app's screens go to the background and when they come back.
 */
public interface AppStateListener {

    void onAppForeground();

    /**
     * Sent when the screens go to the background; onAppForeground marks their return.
     */
    void onAppBackground();
}
