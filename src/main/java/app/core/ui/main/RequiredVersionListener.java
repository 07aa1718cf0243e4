package app.core.ui.main;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.britezo.BuildConfig;
import com.britezo.live.R;

/**
 * Tells the user to update when the app's version is below the required one, and closes the app
 * when they confirm. Listeners of the same screen class are equal.
 */
public class RequiredVersionListener {

    private final Activity activity;

    public RequiredVersionListener(Activity activity) {
        this.activity = activity;
    }

    public void onRequiredVersion(String requiredVersion) {
        // No required version, a closing screen, or an equal or newer app version shows nothing.
        if (requiredVersion == null || activity.isFinishing() || compare(BuildConfig.VERSION_NAME, requiredVersion) >= 0) {
            return;
        }
        // The dialog can't be cancelled, so the only way out is OK, which closes the app.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_required_title)
                .setMessage(activity.getString(R.string.update_required_message, requiredVersion))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> activity.finishAffinity())
                .show();
    }

    /**
     * Compares dotted versions part by part, as numbers: "16.8" is below "16.10".
     */
    static int compare(String version, String other) {
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            // Missing parts count as 0, so "16.8" equals "16.8.0". A non-numeric part such as
            // "8-beta" throws NumberFormatException.
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
            if (part != otherPart) {
                return Integer.compare(part, otherPart);
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Listeners are equal by screen class, not instance, so a set holds one listener per
        // screen class.
        return other instanceof RequiredVersionListener && ((RequiredVersionListener) other).activity.getClass() == activity.getClass();
    }

    @Override
    public int hashCode() {
        return activity.getClass().hashCode();
    }
}
