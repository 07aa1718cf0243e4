package i.g.o.z;

import app.core.common.Condition;

import java.util.concurrent.TimeUnit;

/**
 * A monthly message fires when thirty days have passed since it last ran.
 */
public final class b implements Condition<Long> {

    public static final b a = new b();

    @Override
    public boolean test(Long lastExecuted) {
        return System.currentTimeMillis() - lastExecuted > TimeUnit.DAYS.toMillis(30);
    }
}
