package app.codes.events;

/**
 * Posted when a stored list (recents, playlists) changes by the given object.
 */
public class ContentListChangedEvent {

    /**
     * The id of the object whose addition or removal changed the list.
     */
    public final String id;

    public ContentListChangedEvent(String id) {
        this.id = id;
    }
}
