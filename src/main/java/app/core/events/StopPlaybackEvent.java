package app.core.events;

/**
 * Posted to stop what plays before something else opens.
 */
public class StopPlaybackEvent {
}
