package i.g.o.z;

import app.core.common.Condition;

import java.util.concurrent.TimeUnit;

/**
 * A daily message fires when a day has passed since it last ran.
 */
public final class a implements Condition<Long> {

    public static final a a = new a();

    @Override
    public boolean test(Long lastExecuted) {
        return System.currentTimeMillis() - lastExecuted > TimeUnit.DAYS.toMillis(1);
    }
}
