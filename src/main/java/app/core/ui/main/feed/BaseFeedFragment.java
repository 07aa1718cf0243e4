/*
 * Base of a section's feed screen: onCreate reads the section and group index from the arguments
 * and builds one FeedPageFragment with the subclass's span count, and onCreateView puts that
 * single page in a ViewPager. The title is redrawn once the view exists and on each
 * ToolbarRefreshEvent, which arrives only between onStart and onStop, while the fragment is
 * registered with EventBus.
 */
package app.core.ui.main.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.britezo.live.R;

import app.core.config.model.Section;
import app.core.events.toolbar.ToolbarRefreshEvent;
import app.core.ui.main.ToolbarAwareFragment;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A section's feed: its title, and its content in a pager of pages. The arguments carry the
 * section ("section") and the group to show first ("group_index").
 */
public abstract class BaseFeedFragment extends Fragment implements ToolbarAwareFragment {

    public ViewPager viewPager;
    public Section section;
    public int groupIndex;
    /**
     * The only page, created in onCreate; updateToolbar reads its item count for the title.
     */
    private FeedPageFragment page;

    /**
     * The number of columns the items are laid out in.
     */
    protected abstract int getSpanCount();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        section = (Section) requireArguments().getSerializable("section");
        groupIndex = requireArguments().getInt("group_index");
        page = FeedPageFragment.newInstance(section, getSpanCount());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed, container, false);
        viewPager = view.findViewById(R.id.feed_pager);
        // The child FragmentManager is passed so the page can be nested under this fragment; after
        // each load FeedPageFragment calls updateToolbar on its parent.
        viewPager.setAdapter(new FeedPagerAdapter(getChildFragmentManager(), Collections.singletonList(page)));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        updateToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps EventBus from calling
        // onToolbarRefresh on a stopped fragment; ThreadMode.MAIN delivers on the main thread,
        // where views may be changed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolbarRefresh(ToolbarRefreshEvent event) {
        updateToolbar();
    }

    /**
     * Shows the section's title, and the number of items once they have loaded.
     */
    @Override
    public void updateToolbar() {
        // Before onCreateView and after the view is destroyed getView is null, and the method then
        // does nothing.
        TextView title = getView() == null ? null : getView().findViewById(R.id.feed_title);
        if (title != null && section != null) {
            int count = page.getItemCount();
            // For a title "News" with 12 loaded items, the feed_title_count format gets both
            // values; with 0 items, also before the first load, only the plain title shows.
            title.setText(count > 0 ? getString(R.string.feed_title_count, section.getTitle(), count) : section.getTitle());
        }
    }
}
