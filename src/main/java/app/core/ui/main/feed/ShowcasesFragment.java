package app.core.ui.main.feed;

/**
 * A feed of showcases, one a row.
 */
public class ShowcasesFragment extends BaseFeedFragment {

    @Override
    protected int getSpanCount() {
        return 1;
    }
}
