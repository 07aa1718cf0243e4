package com.prinorix.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Linear layout manager whose smooth scroll stops with the target item centred instead of at an
 * edge.
 */
public class CenteredLayoutManager extends LinearLayoutManager {

    public CenteredLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenteredLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // SCROLL_SPEED variable controls the scroll speed. Hence, increasing its value will make the
            // scroll slower
            private static final float SCROLL_SPEED = 400f;

            /*
             * This method returns the scroll offset required to make the child
             * at the target position be at the center.
             */
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Distance from the item's centre to the box's centre, e.g. box 0..1000 and view
                // 100..300 gives 500 - 200 = 300.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel; dividing by density keeps the visible speed similar across
                // screens, e.g. 400 / 320 dpi = 1.25.
                return SCROLL_SPEED / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
