package i.g.o.z;

import app.core.common.Condition;

/**
 * An unknown frequency never fires by name.
 */
public final class g_2 implements Condition<Long> {

    public static final g_2 a = new g_2();

    @Override
    public boolean test(Long lastExecuted) {
        return false;
    }
}
