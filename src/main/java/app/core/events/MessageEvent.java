package app.core.events;

import com.prinorix.entity.message.Message;

/**
 * Posted to show a message to the user.
 */
public class MessageEvent {

    /**
     * The message to show, carried exactly as it was given.
     */
    public final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }
}
