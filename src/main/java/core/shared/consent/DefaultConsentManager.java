package core.shared.consent;

/**
 * Consent handling where the law asks no explicit consent: what the app collects is allowed.
 */
public class DefaultConsentManager {
}
