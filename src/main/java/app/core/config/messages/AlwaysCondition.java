package app.core.config.messages;

import app.core.common.Condition;

/**
 * A message for all occasions always fires.
 */
public final class AlwaysCondition implements Condition<Long> {

    public static final AlwaysCondition INSTANCE = new AlwaysCondition();

    @Override
    public boolean test(Long lastExecuted) {
        // Ignores the last run time, including the never-executed marker.
        return true;
    }
}
