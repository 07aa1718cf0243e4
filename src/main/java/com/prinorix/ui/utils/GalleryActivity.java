/*
 * Shows a full-screen, zoomable image gallery for a list of image URLs. startGallery checks its
 * inputs, copies the list into an intent extra and starts the activity. It adds NEW_TASK when the
 * caller is not an Activity. onCreate reads the list back, wraps each URL in an ImageItem and
 * hands the items to the ScrollGalleryView with 100-size thumbnails. ImageItem loads its bitmap
 * through the app's shared image loader, and thumbnails reuse the full image load.
 */
package com.prinorix.ui.utils;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.prinorix.app.App;
import com.britezo.live.R;
import com.veinhorn.scrollgalleryview.HackyViewPager;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import app.core.ui.main.BaseActivity;
import core.codes.ui.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    /**
     * Key shared by startGallery, which writes the URL list, and onCreate, which reads it.
     */
    private static final String KEY_LIST_URLS = "gallery.activity.key_list_urls";

    /**
     * Returns false without starting anything when the context is null or the list is null or
     * empty; otherwise it starts the gallery and returns true.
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
        intent.putStringArrayListExtra(KEY_LIST_URLS, new ArrayList<>(list));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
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
        // This check repeats the one in startGallery for intents built elsewhere, and closes the
        // screen when no URLs arrive.
        if (list == null || list.isEmpty()) {
            Timber.e("Can't open images because list urls is empty");
            finish();
            return;
        }

        // Items keep the order of the URL list.
        ArrayList<MediaInfo> galleryList = new ArrayList<>(list.size());
        for (String url : list) {
            ImageItem item = new ImageItem(url);
            MediaInfo mediaInfo = MediaInfo.mediaLoader(item);
            galleryList.add(mediaInfo);
        }

        ScrollGalleryView scrollGalleryView = findViewById(R.id.scroll_gallery_view);
        scrollGalleryView
            .setThumbnailSize(100)
            .setZoom(true)
            .setFragmentManager(getSupportFragmentManager())
            .addMedia(galleryList);
    }

    /**
     * Every item reports itself as an image.
     */
    public static class ImageItem implements MediaLoader {

        public String url;
        public ImageLoader imageLoader;

        public ImageItem(String url) {
            this.imageLoader = App.instance.services.getImageLoader();
            this.url = url;
        }

        @Override
        public boolean isImage() {
            return true;
        }

        @Override
        public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
            // The callback fires only after the bitmap arrives and has been set on the view.
            imageLoader.loadBitmap(url, image -> {
                imageView.setImageBitmap(image);
                callback.onSuccess();
            });
        }

        @Override
        public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
            // The thumbnail is loaded from the same URL as the full image.
            loadMedia(context, thumbnailView, callback);
        }
    }
}
