package app.core.ui.main;

import android.content.DialogInterface;

import app.core.prefs.Preferences;

/**
 * The user keeps data collection on: the question is not asked again.
 */
public final class OptOutDeclineListener implements DialogInterface.OnClickListener {

    public static final OptOutDeclineListener INSTANCE = new OptOutDeclineListener();

    private OptOutDeclineListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty value goes under the same key that the accept choice sets to "device_id".
        Preferences.putString("parentsEmailAddress", "");
    }
}
