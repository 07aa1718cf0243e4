package app.core.events.toolbar;

/**
 * Posted when the toolbars' content has changed.
 */
public class ToolbarUpdateEvent {
}
