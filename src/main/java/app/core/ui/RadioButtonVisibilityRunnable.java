/*
 * Runnable that sets the held main activity's global radio icon to visible or gone, as the show
 * flag fixed at construction says.
 */
package app.core.ui;

import android.view.View;

import com.britezo.live.R;
import com.prinorix.ui.CODESMainActivity;

/**
 * Shows or hides the global radio button.
 */
public class RadioButtonVisibilityRunnable implements Runnable {

    private final CODESMainActivity activity;
    private final boolean show;

    public RadioButtonVisibilityRunnable(CODESMainActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        // GONE, unlike INVISIBLE, frees the icon's layout space while hidden.
        activity.findViewById(R.id.global_radio_icon).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
