package app.core.config.messages;

import app.core.common.Condition;

/**
 * A message with no frequency never fires.
 */
public final class NoFrequencyCondition implements Condition<Long> {

    public static final NoFrequencyCondition INSTANCE = new NoFrequencyCondition();

    @Override
    public boolean test(Long lastExecuted) {
        // Fires for no last run time, not even the never-executed marker.
        return false;
    }
}
