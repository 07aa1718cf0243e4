/*
 * Container fragment for a row-style section: it returns an empty FrameLayout and, when it has no
 * children yet, adds a GroupedFeedFragment for the current section as its child. Toolbar updates
 * it receives are passed on to each child that takes them.
 */
package app.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.core.ui.MainViewModel;
import app.core.ui.main.feed.GroupedFeedFragment;

/**
 * A section shown in rows: a container of the current section's feed, on which the section's
 * further pages are stacked.
 */
public class DefaultSectionFragment extends Fragment implements ToolbarAwareFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // A generated id gives the child transaction a container id unique within the view
        // hierarchy.
        view.setId(View.generateViewId());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Children that the child FragmentManager restored after recreation are kept, so no second
        // feed is added on top of them.
        if (getChildFragmentManager().getFragments().isEmpty()) {
            GroupedFeedFragment feed = new GroupedFeedFragment();
            Bundle args = new Bundle();
            // The section comes from the activity-scoped MainViewModel, so currentSection must
            // already be set, or the feed receives null.
            args.putSerializable("section", new ViewModelProvider(requireActivity()).get(MainViewModel.class).currentSection.getValue());
            // 0 selects the first group, per BaseFeedFragment's "group_index" argument.
            args.putInt("group_index", 0);
            feed.setArguments(args);
            getChildFragmentManager().beginTransaction().add(view.getId(), feed).commit();
        }
    }

    @Override
    public void updateToolbar() {
        // Only children implementing ToolbarAwareFragment are told, such as the feed added above.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof ToolbarAwareFragment) {
                ((ToolbarAwareFragment) child).updateToolbar();
            }
        }
    }
}
