package app.core.events.toolbar;

/**
 * Posted when the toolbars must be drawn again.
 */
public class ToolbarRefreshEvent {
}
