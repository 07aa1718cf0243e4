package app.core.ui.main.feed;

/**
 * A feed of posts, one a row.
 */
public class PostFeedFragment extends BaseFeedFragment {

    @Override
    protected int getSpanCount() {
        return 1;
    }
}
