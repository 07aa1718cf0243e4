package lib.app.ui.media.gallery;

/**
 * The kinds of media that a post can carry.
 */
public final class MediaKind {

    private MediaKind() {}

    public enum Type {
        VIDEO
    }
}
