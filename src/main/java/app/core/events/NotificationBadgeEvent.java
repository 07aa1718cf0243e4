package app.core.events;

/**
 * Posted when the notifications have been seen.
 */
public class NotificationBadgeEvent {
}
