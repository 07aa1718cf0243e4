/*
 * Completion listener for a Firebase Installations token task: on success it stores the token
 * string in Preferences under "installation_token", otherwise it logs a warning naming the held
 * activity.
 */
package app.core.ui.main;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

import app.core.prefs.Preferences;
import timber.log.Timber;

/**
 * Keeps the installation's auth token once it is known.
 */
public class InstallationTokenListener implements OnCompleteListener<InstallationTokenResult> {

    private final Activity activity;

    public InstallationTokenListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<InstallationTokenResult> task) {
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, since on a failed task it throws instead
            // of returning.
            Preferences.putString("installation_token", task.getResult().getToken());
        } else {
            // Nothing is written on failure, so a token stored earlier stays.
            Timber.w("no installation token for %s", activity);
        }
    }
}
