package i.g.o.z;

import com.prinorix.entity.message.Message;

import java8.util.function.Predicate;

/**
 * Matches the frequency whose name is given, in any case.
 */
public final class i_2 implements Predicate<Message.Frequency> {

    private final String name;

    public i_2(String name) {
        this.name = name;
    }

    @Override
    public boolean test(Message.Frequency frequency) {
        return frequency.name().equalsIgnoreCase(name);
    }
}
