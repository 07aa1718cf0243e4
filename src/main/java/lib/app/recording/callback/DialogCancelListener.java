package lib.app.recording.callback;

import android.content.DialogInterface;

/**
 * Cancel in the parent-approval dialog: closes it, and nothing is sent.
 */
public enum DialogCancelListener implements DialogInterface.OnClickListener {
    INSTANCE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
