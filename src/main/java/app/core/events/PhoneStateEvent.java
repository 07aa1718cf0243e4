package app.core.events;

/**
 * Posted on EventBus with the call state of a phone state broadcast.
 */
public class PhoneStateEvent {

    /**
     * The call state string, exactly as the broadcast carried it.
     */
    private final String state;

    public PhoneStateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
