/*
 * Stand-in for ScrollGalleryView's HackyViewPager (the library is served by no registry here): the
 * pager of the gallery's images.
 */
package com.veinhorn.scrollgalleryview;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }
}
