/*
 * Stand-in for ScrollGalleryView (the library is served by no registry here): a pager of the
 * images, one fragment each, above a strip of their thumbnails; a thumbnail opens its image, and
 * with zoom on, a tap on an image doubles its size or brings it back.
 */
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScrollGalleryView extends LinearLayout {

    private final List<MediaInfo> media = new ArrayList<>();
    private final HackyViewPager pager;
    private final LinearLayout thumbnails;
    private int thumbnailSize;
    private boolean zoom;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new HackyViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView strip = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        strip.addView(thumbnails);
        addView(strip);
    }

    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        pager.setAdapter(new FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return media.size();
            }

            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putInt("position", position);
                ImageFragment fragment = new ImageFragment();
                fragment.setArguments(arguments);
                return fragment;
            }
        });
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> list) {
        for (MediaInfo info : list) {
            int position = media.size();
            media.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(view -> pager.setCurrentItem(position));
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            info.getLoader().loadThumbnail(getContext(), thumbnail, () -> {});
        }
        pager.getAdapter().notifyDataSetChanged();
        return this;
    }

    /**
     * One image of the pager, with a progress bar until it has loaded; it finds its item in the
     * gallery by position, also when the fragment manager restores it.
     */
    public static class ImageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ScrollGalleryView gallery = (ScrollGalleryView) container.getParent();
            FrameLayout page = new FrameLayout(inflater.getContext());
            ImageView image = new ImageView(inflater.getContext());
            ProgressBar progress = new ProgressBar(inflater.getContext());
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            page.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (gallery.zoom) {
                image.setOnClickListener(view -> {
                    float scale = view.getScaleX() == 1 ? 2 : 1;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                });
            }
            MediaInfo info = gallery.media.get(requireArguments().getInt("position"));
            info.getLoader().loadMedia(inflater.getContext(), image, () -> progress.setVisibility(View.GONE));
            return page;
        }
    }
}
