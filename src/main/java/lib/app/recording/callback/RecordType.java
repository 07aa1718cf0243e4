package lib.app.recording.callback;

/**
 * What a recording was made for; a rendition is posted, the others are uploaded.
 */
public enum RecordType {
    NONE,
    RENDITION
}
