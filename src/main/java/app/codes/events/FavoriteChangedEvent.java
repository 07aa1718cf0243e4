package app.codes.events;

/**
 * Posted when a content object is added to or removed from the favourites.
 */
public class FavoriteChangedEvent {

    /**
     * The id of the content object whose favourite state changed.
     */
    public final String id;

    public FavoriteChangedEvent(String id) {
        this.id = id;
    }
}
