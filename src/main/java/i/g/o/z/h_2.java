package i.g.o.z;

import app.core.common.Condition;

import java.util.concurrent.TimeUnit;

/**
 * A weekly message fires when a week has passed since it last ran.
 */
public final class h_2 implements Condition<Long> {

    public static final h_2 a = new h_2();

    @Override
    public boolean test(Long lastExecuted) {
        return System.currentTimeMillis() - lastExecuted > TimeUnit.DAYS.toMillis(7);
    }
}
