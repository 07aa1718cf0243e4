package lib.app.recording.callback;

import android.content.DialogInterface;

/**
 * OK in the save error dialog: closes it.
 */
public enum ErrorDialogOkListener implements DialogInterface.OnClickListener {
    INSTANCE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
