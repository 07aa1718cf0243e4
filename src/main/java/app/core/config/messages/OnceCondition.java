package app.core.config.messages;

import app.core.common.Condition;

import com.prinorix.entity.message.Message;

/**
 * A one-time message fires only if it never ran.
 */
public final class OnceCondition implements Condition<Long> {

    public static final OnceCondition INSTANCE = new OnceCondition();

    @Override
    public boolean test(Long lastExecuted) {
        // Once any run time has been saved under the message's key, it never fires again.
        return lastExecuted == Message.MessageConfiguration.NEVER_EXECUTED;
    }
}
