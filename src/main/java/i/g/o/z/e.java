package i.g.o.z;

import app.core.common.Condition;

/**
 * A message with no frequency never fires.
 */
public final class e implements Condition<Long> {

    public static final e a = new e();

    @Override
    public boolean test(Long lastExecuted) {
        return false;
    }
}
