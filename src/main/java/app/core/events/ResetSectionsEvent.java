package app.core.events;

/**
 * Posted when the sections must be built again, such as after the user changed.
 */
public class ResetSectionsEvent {
}
