/*
 * Tracks a selected child index within the range from firstItem to the last child and moves it on
 * D-pad up and down, skipping GONE children. Each move animates scrollY so that the chosen child
 * sits headerItemHeight below the top, then gives that child focus. The navigation listener is
 * told about downward selections and about reaching the top. The setters should run before
 * children are added, because onViewAdded checks the indices only at insertion time.
 */
package com.prinorix.ui.view.custom.tv;

import timber.log.Timber;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.core.data.tracking.VideoHistoryTracker;
import app.core.ui.fragment.MainFragment;
import i.g.f0.d4.b.s0.k_2;

/**
 * A LinearLayout for TV sections.
 * Manages the selected item and scrolls to it on D-pad navigation.
 */
public class TVSectionLinearLayout extends LinearLayout {

    /**
     * scrollDuration has no setter here and starts at 0, which makes each scroll animation
     * effectively instant.
     */
    public int scrollDuration;
    public int selectedItem;
    public int firstItem;
    public int headerItemHeight;
    public NavigationListener navigationListener;

    public AnimatorSet animatorSet;

    public TVSectionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.scrollDuration = 0;
        this.selectedItem = 0;
        this.firstItem = 0;
        this.animatorSet = new AnimatorSet();
    }

    /**
     * Scrolls to the selected item and requests focus on it, if this layout has focus.
     * Logs a warning if the selected item is out of range.
     */
    public void updateSelectedItemPosition() {
        Timber.d("updateSelectedItemPosition");
        // The method does nothing unless focus is inside this layout, so it cannot pull focus in
        // from elsewhere.
        if (!hasFocus()) {
            return;
        }
        if (selectedItem < firstItem || selectedItem >= getChildCount()) {
            Timber.w("wrong selected item: %d first item %d", selectedItem, firstItem);
            return;
        }
        View itemView = getChildAt(selectedItem);

        // The scroll target is the child's Y position minus the header height: a child at Y 600
        // with a 120 px header scrolls to 480.
        int position = (int) itemView.getY();
        ObjectAnimator scrollAnimator =
                ObjectAnimator.ofInt(TVSectionLinearLayout.this, "scrollY", position - headerItemHeight);
        scrollAnimator.setDuration(scrollDuration).start();

        itemView.requestFocus();

        Timber.d("selectedItem: %d", selectedItem);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        navigationListener = null;
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key presses are handled here; releases and repeats of other actions go to the
        // default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int key = event.getKeyCode();
        switch (key) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                Timber.d("Key DPAD UP");
                int currentSelection = selectedItem;
                // At firstItem the upper branch is skipped, so the selection can never move above
                // firstItem.
                if (currentSelection > firstItem) {
                    View itemView;
                    selectedItem = currentSelection - 1;
                    itemView = getChildAt(selectedItem);
                    // GONE children are skipped. When every child down to firstItem is GONE, the
                    // selection stays where it was.
                    while (itemView.getVisibility() == View.GONE) {
                        if (selectedItem == firstItem) {
                            selectedItem = currentSelection;
                            return true;
                        }
                        --selectedItem;
                        itemView = getChildAt(selectedItem);
                    }
                    float position = itemView.getY();
                    ObjectAnimator scrollAnimator =
                        ObjectAnimator.ofInt(TVSectionLinearLayout.this, "scrollY", (int) (position - headerItemHeight));
                    scrollAnimator.setDuration(scrollDuration);
                    animatorSet.play(scrollAnimator);
                    scrollAnimator.start();
                    itemView.requestFocus();
                } else if (firstItem != firstItem - 1
                        && currentSelection == firstItem) {
                    // we reached the top edge, let the listener know.
                    if (navigationListener != null) {
                        navigationListener.onTopEdgeReached();
                    }
                }
                // Up is always consumed, even when nothing moves, so focus cannot leave the layout
                // upward by default handling. Unlike a move down, a move up does not call
                // onItemSelected.
                return true;
            }
            case KeyEvent.KEYCODE_MENU: {
                // Menu is consumed only when the listener is a MainFragment; otherwise it falls
                // through to the default dispatch.
                if (navigationListener != null && navigationListener instanceof MainFragment) {
                    Timber.d("Key MENU");
                    VideoHistoryTracker.navigate("tools");
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                Timber.d("Key DPAD DOWN");
                if (selectedItem < getChildCount() - 1) {
                    // This scan only checks that some visible child exists after the selection, so
                    // the stepping loop below cannot run past the last child.
                    boolean next = false;
                    int nextPosition = selectedItem + 1;
                    while (nextPosition < getChildCount() && !next) {
                        int vis = getChildAt(nextPosition).getVisibility();
                        boolean visible = vis != View.GONE;
                        next = visible;
                        nextPosition += 1;
                    }
                    boolean nextSelectionExist = next;
                    if (nextSelectionExist) {
                        View itemView;
                        selectedItem = selectedItem + 1;
                        itemView = getChildAt(selectedItem);
                        // For example, with 5 children, selection 2 and child 3 GONE, the
                        // selection lands on 4; if children 3 and 4 are both GONE, nothing moves.
                        while (itemView.getVisibility() == View.GONE) {
                            Timber.d("selected item: " + selectedItem + " count: " + getChildCount());
                            ++selectedItem;
                            itemView = getChildAt(selectedItem);
                        }
                        float position = itemView.getY();
                        ObjectAnimator scrollAnimator =
                            ObjectAnimator.ofInt(TVSectionLinearLayout.this, "scrollY", (int) (position - headerItemHeight));
                        scrollAnimator.setDuration(scrollDuration);
                        animatorSet.play(scrollAnimator);
                        scrollAnimator.start();
                        itemView.requestFocus();

                        if (navigationListener != null) {
                            navigationListener.onItemSelected(selectedItem);
                        }
                    }
                }
                // Down is consumed even when there is no visible child below, keeping focus inside
                // the layout.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Focus is posted rather than requested at once, so it runs after the child has been
        // attached.
        if(indexOfChild(child) == selectedItem) {
            child.post(child::requestFocus);
        }
        if(indexOfChild(child) == firstItem) {
            // The child at firstItem schedules a k_2 task built with this layout, run one second
            // after insertion.
            child.postDelayed(new k_2(this), 1000L);
        }
    }

    public void setFirstItem(int firstItem) {
        this.firstItem = firstItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setHeaderItemHeight(int headerItemHeight) {
        this.headerItemHeight = headerItemHeight;
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * An interface to listen for the {@link NavigationListener#onItemSelected} and {@link NavigationListener#onTopEdgeReached()} events.
     */
    public interface NavigationListener {

        void onItemSelected(int position);

        void onTopEdgeReached();

    }
}
