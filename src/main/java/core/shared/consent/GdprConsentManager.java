package core.shared.consent;

import android.app.Activity;

/**
 * Consent handling for the countries under the GDPR, where the user's answer to the consent dialog
 * decides.
 */
public class GdprConsentManager extends DefaultConsentManager {

    private final Activity activity;

    public GdprConsentManager(Activity activity) {
        this.activity = activity;
    }
}
