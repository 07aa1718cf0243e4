package app.core.config.messages;

import com.prinorix.entity.message.Message;

import java8.util.function.Predicate;

/**
 * Matches the frequency whose name is given, in any case.
 */
public final class FrequencyNameMatcher implements Predicate<Message.Frequency> {

    private final String name;

    public FrequencyNameMatcher(String name) {
        this.name = name;
    }

    @Override
    public boolean test(Message.Frequency frequency) {
        // Case is ignored, so a name in any case matches the constant; a null name matches none.
        return frequency.name().equalsIgnoreCase(name);
    }
}
