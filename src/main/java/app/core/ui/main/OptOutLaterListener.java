package app.core.ui.main;

import android.content.DialogInterface;

/**
 * The user answers later: nothing is stored, so the question comes back at the next start.
 */
public final class OptOutLaterListener implements DialogInterface.OnClickListener {

    public static final OptOutLaterListener INSTANCE = new OptOutLaterListener();

    private OptOutLaterListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only dismisses. Unlike accept and decline, it writes nothing to the preferences.
        dialog.dismiss();
    }
}
