package lib.app.recording.callback;

/**
 * The frame shape a recording was made in.
 */
public enum RecordFormat {
    WIDESCREEN
}
