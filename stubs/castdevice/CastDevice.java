/*
 * Stand-in for a cast receiver (a TV device), which can't be had here. It is unconnected until
 * connect() is called, which only a test does; while connected it keeps the media it was given.
 */
package castdevice;

public class CastDevice {

    public String mediaUrl;
    public int startSeconds;
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
        mediaUrl = null;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Plays the media from the given position.
     */
    public void load(String url, int startSeconds) {
        if (connected) {
            this.mediaUrl = url;
            this.startSeconds = startSeconds;
        }
    }
}
