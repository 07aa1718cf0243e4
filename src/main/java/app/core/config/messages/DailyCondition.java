package app.core.config.messages;

import app.core.common.Condition;

import java.util.concurrent.TimeUnit;

/**
 * A daily message fires when a day has passed since it last ran.
 */
public final class DailyCondition implements Condition<Long> {

    public static final DailyCondition INSTANCE = new DailyCondition();

    @Override
    public boolean test(Long lastExecuted) {
        // Needs strictly more than 86,400,000 ms since the last run, so exactly one day does not
        // fire.
        return System.currentTimeMillis() - lastExecuted > TimeUnit.DAYS.toMillis(1);
    }
}
