/*
 * Columns feed that opens a SearchFragment over itself each time it resumes or becomes unhidden,
 * as long as it is visible and no fragment with that tag is shown.
 */
package app.core.ui.columns;

import com.prinorix.ui.CODESMainActivity;

import app.core.ui.main.feed.ColumnsFeedFragment;
import app.core.ui.search.SearchFragment;

/**
 * A search section: its content in columns, with the search opened over it whenever it shows.
 */
public class SearchColumnsFragment extends ColumnsFeedFragment {

    @Override
    public void onResume() {
        super.onResume();
        openSearch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            openSearch();
        }
    }

    private void openSearch() {
        CODESMainActivity activity = (CODESMainActivity) requireActivity();
        // The hasFragment check stops repeated resumes from stacking a second SearchFragment;
        // isHidden keeps a hidden fragment's onResume from opening one.
        if (!isHidden() && !activity.hasFragment("SearchFragment")) {
            activity.showContentFragment(new SearchFragment(), "SearchFragment", false, true);
        }
    }
}
