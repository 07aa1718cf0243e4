package i.g.o.z;

import app.core.common.Condition;

import com.prinorix.entity.message.Message;

/**
 * A one-time message fires only if it never ran.
 */
public final class f implements Condition<Long> {

    public static final f a = new f();

    @Override
    public boolean test(Long lastExecuted) {
        return lastExecuted == Message.MessageConfiguration.NEVER_EXECUTED;
    }
}
