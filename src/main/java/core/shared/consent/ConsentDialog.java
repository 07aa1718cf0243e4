/*
 * Builds an alert whose two buttons both go through answer, which saves the choice under the
 * gdpr_consent preference before it calls the listener. setListener has to be called before show,
 * because the builder's activity and the listener are both read from the fields it sets.
 */
package core.shared.consent;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.britezo.live.R;

import app.core.prefs.Preferences;

/**
 * Asks the user for consent to personalised ads and analytics, stores the answer and tells the
 * listener.
 */
public class ConsentDialog {

    /**
     * Told once the user has answered.
     */
    public interface Listener {
        void onConsentAnswered(boolean accepted);
    }

    private Activity activity;
    private Listener listener;

    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_accept, (dialog, which) -> answer(true))
                .setNegativeButton(R.string.consent_decline, (dialog, which) -> answer(false))
                .show();
    }

    private void answer(boolean accepted) {
        Preferences.getPreferences().edit().putBoolean("gdpr_consent", accepted).apply();
        listener.onConsentAnswered(accepted);
    }
}
