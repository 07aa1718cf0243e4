/*
 * Dialog click listener that closes the held activity, whatever dialog or button fired it.
 */
package app.core.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Declining the terms closes the app.
 */
public class ExitAppClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ExitAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity.
        activity.finishAffinity();
    }
}
