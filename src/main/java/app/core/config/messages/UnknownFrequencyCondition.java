package app.core.config.messages;

import app.core.common.Condition;

/**
 * An unknown frequency never fires by name.
 */
public final class UnknownFrequencyCondition implements Condition<Long> {

    public static final UnknownFrequencyCondition INSTANCE = new UnknownFrequencyCondition();

    @Override
    public boolean test(Long lastExecuted) {
        // Never fires, whatever the last run time, even when never executed.
        return false;
    }
}
