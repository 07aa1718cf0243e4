/*
 * One shared instance serves every dialog it is set on; a click on any of its buttons stores
 * accept_terms_popup as false, whichever button was pressed.
 */
package app.core.ui;

import android.content.DialogInterface;

import app.core.prefs.Preferences;

/**
 * Accepting the terms stops the prompt from coming back.
 */
public final class AcceptTermsClickListener implements DialogInterface.OnClickListener {

    public static final AcceptTermsClickListener INSTANCE = new AcceptTermsClickListener();

    private AcceptTermsClickListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Preferences.putBoolean("accept_terms_popup", false);
    }
}
