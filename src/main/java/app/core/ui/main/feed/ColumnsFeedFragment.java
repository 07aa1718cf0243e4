package app.core.ui.main.feed;

/**
 * A section's feed in two columns.
 */
public class ColumnsFeedFragment extends BaseFeedFragment {

    @Override
    protected int getSpanCount() {
        // Passed to FeedPageFragment's GridLayoutManager, which places two items per row.
        return 2;
    }
}
