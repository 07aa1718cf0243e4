package com.prinorix.ui.utils;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prinorix.app.App;
import com.britezo.live.R;
import com.veinhorn.scrollgalleryview.HackyViewPager;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import core.codes.ui.BaseActivity;
import core.codes.ui.image.ImageLoader;

import i.w.a.b;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    private static final String KEY_LIST_URLS = "gallery.activity.key_list_urls";

    /**
     * Returns false, logging the reason, when there is no context or no URL, so callers can tell
     * whether anything opened.
     */
    public static boolean startGallery(Context context, List<String> list) {
        if (context == null) {
            Timber.e("Can't open image because context is null");
            return false;
        }
        if (list == null || list.isEmpty()) {
            Timber.e("Can't open images because list urls is empty");
            return false;
        }
        Intent intent = new Intent(context, GalleryActivity.class);
        // Copied into an ArrayList because the intent extra requires that type.
        intent.putStringArrayListExtra(KEY_LIST_URLS, new ArrayList<>(list));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, otherwise the
            // platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        ArrayList<String> list = getIntent().getStringArrayListExtra(KEY_LIST_URLS);
        // Guards against a launch that bypassed startGallery or lost its extras; the activity
        // closes without showing anything.
        if (list == null || list.isEmpty()) {
            Timber.e("Can't open images because list urls is empty");
            finish();
            return;
        }

        ArrayList<b> galleryList = new ArrayList<>(list.size());
        for (String url : list) {
            ImageItem item = new ImageItem(url);
            b mediaInfo = new b();
            mediaInfo.a = item;
            galleryList.add(mediaInfo);
        }

        ScrollGalleryView scrollGalleryView = findViewById(R.id.scroll_gallery_view);
        scrollGalleryView.g = 100;
        scrollGalleryView.h = true;
        scrollGalleryView.a = getSupportFragmentManager();
        // The pager and its adapter are wired by hand, and must be ready before b(galleryList)
        // adds the media.
        scrollGalleryView.k = (HackyViewPager) scrollGalleryView.findViewById(R.id.viewPager);
        i.w.a.c pagerAdapter = new i.w.a.c(scrollGalleryView.a, scrollGalleryView.f,
            scrollGalleryView.h, scrollGalleryView.n);
        scrollGalleryView.e = pagerAdapter;
        scrollGalleryView.k.setAdapter(pagerAdapter);
        scrollGalleryView.k.b(scrollGalleryView.l);
        scrollGalleryView.b(galleryList);
    }

    public static class ImageItem implements i.w.a.d.a {

        public String url;
        public ImageLoader imageLoader;

        public ImageItem(String url) {
            this.imageLoader = App.instance.components.getImageLoader();
            this.url = url;
        }
    }
}
