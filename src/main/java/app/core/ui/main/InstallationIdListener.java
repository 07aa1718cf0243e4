/*
 * Task completion listener that stores a successful string result in Preferences under
 * "installation_id", and on failure only logs a warning naming the held activity.
 */
package app.core.ui.main;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.core.prefs.Preferences;
import timber.log.Timber;

/**
 * Keeps the app's installation id once it is known.
 */
public class InstallationIdListener implements OnCompleteListener<String> {

    private final Activity activity;

    public InstallationIdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            Preferences.putString("installation_id", task.getResult());
        } else {
            // Nothing is written on failure, so a value stored earlier, if any, stays.
            Timber.w("no installation id for %s", activity);
        }
    }
}
