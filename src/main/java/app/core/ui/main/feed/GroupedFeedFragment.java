package app.core.ui.main.feed;

/**
 * A section's feed in rows, which can be scrolled to one of its groups of items.
 */
public class GroupedFeedFragment extends BaseFeedFragment {

    @Override
    protected int getSpanCount() {
        return 1;
    }

    /**
     * Scrolls to the group at groupIndex.
     */
    public void scrollToGroup() {
        FeedPageFragment current = ((FeedPagerAdapter) viewPager.getAdapter()).pages.get(viewPager.getCurrentItem());
        // A page whose list is still null is left unscrolled; groupIndex is applied to the page
        // the pager shows now.
        if (current.recyclerView != null) {
            current.recyclerView.scrollToPosition(groupIndex);
        }
    }
}
