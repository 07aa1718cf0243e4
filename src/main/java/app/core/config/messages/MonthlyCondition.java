package app.core.config.messages;

import app.core.common.Condition;

import java.util.concurrent.TimeUnit;

/**
 * A monthly message fires when thirty days have passed since it last ran.
 */
public final class MonthlyCondition implements Condition<Long> {

    public static final MonthlyCondition INSTANCE = new MonthlyCondition();

    @Override
    public boolean test(Long lastExecuted) {
        // Thirty days of 24 hours, 2,592,000,000 ms, not a calendar month.
        return System.currentTimeMillis() - lastExecuted > TimeUnit.DAYS.toMillis(30);
    }
}
