/*
 * LiveData observer that asks the held main activity to refresh its navigation whenever a new
 * section value arrives.
 */
package app.core.ui;

import androidx.lifecycle.Observer;

import com.prinorix.ui.CODESMainActivity;

import app.core.config.model.Section;

/**
 * A selected section is shown as selected in the navigation.
 */
public class SectionObserver implements Observer<Section> {

    private final CODESMainActivity activity;

    public SectionObserver(CODESMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Section section) {
        // A null section, which LiveData passes on when null is set, causes no refresh.
        if (section != null) {
            activity.refreshNavigation();
        }
    }
}
