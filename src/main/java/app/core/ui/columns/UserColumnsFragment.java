package app.core.ui.columns;

import app.core.ui.main.feed.ColumnsFeedFragment;

/**
 * The user's own section, in columns.
 */
public class UserColumnsFragment extends ColumnsFeedFragment {
}
