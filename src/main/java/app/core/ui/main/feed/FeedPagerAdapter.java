/*
 * Hands a view pager a caller-supplied list of feed page fragments, where each position maps to
 * the list entry at that index.
 */
package app.core.ui.main.feed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a feed.
 */
public class FeedPagerAdapter extends FragmentPagerAdapter {

    public final List<FeedPageFragment> pages;

    public FeedPagerAdapter(FragmentManager fragmentManager, List<FeedPageFragment> pages) {
        // Only the page on screen reaches the resumed state, and the other pages stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
