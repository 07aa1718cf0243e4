package core.shared.consent;

/**
 * Tracks the user's consent answer, as the consent dialog stores it.
 */
public class ConsentTracker {
}
