package core.shared.events;

import com.prinorix.network.content.InitialConfigurationContent;

/**
 * Posted when the initial configuration has loaded.
 */
public class InitialConfigLoadedEvent {

    public final InitialConfigurationContent content;

    public InitialConfigLoadedEvent(InitialConfigurationContent content) {
        this.content = content;
    }
}
