package app.core.common.services;

/**
 * Reports what the user plays; the screens make sure it exists.
 */
public class PlaybackReporter {
}
