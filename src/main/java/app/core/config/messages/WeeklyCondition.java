package app.core.config.messages;

import app.core.common.Condition;

import java.util.concurrent.TimeUnit;

/**
 * A weekly message fires when a week has passed since it last ran.
 */
public final class WeeklyCondition implements Condition<Long> {

    public static final WeeklyCondition INSTANCE = new WeeklyCondition();

    @Override
    public boolean test(Long lastExecuted) {
        // Needs strictly more than seven 24-hour days, 604,800,000 ms, since the last run.
        return System.currentTimeMillis() - lastExecuted > TimeUnit.DAYS.toMillis(7);
    }
}
