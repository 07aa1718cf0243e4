package i.g.o.z;

import app.core.common.Condition;

/**
 * A message for all occasions always fires.
 */
public final class d implements Condition<Long> {

    public static final d a = new d();

    @Override
    public boolean test(Long lastExecuted) {
        return true;
    }
}
