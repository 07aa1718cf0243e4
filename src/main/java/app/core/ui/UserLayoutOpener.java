/*
 * Consumer that, for each user it receives, shows a new UserColumnsFragment for the activity's
 * current section and that user on the held main activity, tagged "user".
 */
package app.core.ui;

import android.os.Bundle;

import com.prinorix.entity.UserInfo;
import com.prinorix.ui.CODESMainActivity;

import app.core.ui.columns.UserColumnsFragment;
import java8.util.function.Consumer;

/**
 * Opens the user's own page for a section that is only a layout.
 */
public class UserLayoutOpener implements Consumer<UserInfo> {

    private final CODESMainActivity activity;

    public UserLayoutOpener(CODESMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(UserInfo user) {
        UserColumnsFragment fragment = new UserColumnsFragment();
        Bundle args = new Bundle();
        // BaseFeedFragment reads "section" back; "group_index" is not set, so its getInt yields 0
        // and the first group shows.
        args.putSerializable("section", activity.currentSection);
        args.putSerializable("param_object", user);
        fragment.setArguments(args);
        activity.showContentFragment(fragment, "user", true, true);
    }
}
