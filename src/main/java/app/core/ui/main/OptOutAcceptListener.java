package app.core.ui.main;

import android.content.DialogInterface;

import app.core.prefs.Preferences;

/**
 * The user opts out: consent is asked for this device from now on.
 */
public class OptOutAcceptListener implements DialogInterface.OnClickListener {

    private final BaseActivity activity;

    public OptOutAcceptListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is stored before consent is requested, so the request starts with the choice
        // already saved.
        Preferences.putString("parentsEmailAddress", "device_id");
        activity.consentManager.requestConsent(activity, activity.consentCallback);
    }
}
