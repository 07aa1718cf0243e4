package core.shared.consent;

import android.app.Activity;

/**
 * Consent handling for the countries under the GDPR, where the user's answer to the consent dialog
 * decides.
 */
public class GdprConsentManager extends DefaultConsentManager {

    /**
     * The activity is taken but not kept.
     */
    public GdprConsentManager(Activity activity) {
    }
}
