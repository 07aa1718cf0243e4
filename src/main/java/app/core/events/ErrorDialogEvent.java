package app.core.events;

/**
 * Posted to show an error to the user.
 */
public class ErrorDialogEvent {

    /**
     * The text shown as it stands; final, so fixed once posted.
     */
    public final String message;

    public ErrorDialogEvent(String message) {
        this.message = message;
    }
}
