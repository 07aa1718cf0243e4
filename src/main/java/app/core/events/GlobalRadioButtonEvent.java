package app.core.events;

/**
 * Posted to show or hide the global radio button.
 */
public class GlobalRadioButtonEvent {

    /**
     * True shows the global radio button, false hides it.
     */
    public final boolean visible;

    public GlobalRadioButtonEvent(boolean visible) {
        this.visible = visible;
    }
}
