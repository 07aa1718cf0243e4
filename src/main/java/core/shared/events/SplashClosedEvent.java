package core.shared.events;

/**
 * Posted when the splash closes without opening the main screen.
 */
public class SplashClosedEvent {
}
