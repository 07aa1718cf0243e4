package core.shared.ui.game;

import android.app.Activity;
import android.view.View;

/**
 * The done button leaves the screen as back does.
 */
public class DoneClickListener implements View.OnClickListener {

    private final Activity activity;

    public DoneClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Going through onBackPressed gives done whatever back handling the activity has.
     */
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
