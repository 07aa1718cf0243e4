package app.core.ui;

import android.view.View;

import com.prinorix.ui.CODESMainActivity;

import app.core.radio.RadioController;

/**
 * The global radio button plays or pauses the radio, and shows its state.
 */
public class GlobalRadioClickListener implements View.OnClickListener {

    private final CODESMainActivity activity;

    public GlobalRadioClickListener(CODESMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a player the click does nothing. After toggling, the button stays visible
        // whether playback now runs or pauses.
        if (RadioController.getPlayer() != null) {
            RadioController.getPlayer().toggle();
            activity.setGlobalRadioVisible(true);
        }
    }
}
