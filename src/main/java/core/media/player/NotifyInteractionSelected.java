/*
 * Carries one interaction and delivers it to each listener it is applied to, so the same instance
 * can be passed to a forEach over several listeners.
 */
package core.media.player;

import com.prinorix.entity.cues.Interaction;
import com.prinorix.playback.InteractionLayout;

import java8.util.function.Consumer;

/**
 * Tells a listener that the user selected an interaction.
 */
public final class NotifyInteractionSelected implements Consumer<InteractionLayout.InteractionListener> {

    private final Interaction interaction;

    public NotifyInteractionSelected(Interaction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void accept(InteractionLayout.InteractionListener listener) {
        listener.onInteractionSelected(interaction);
    }
}
