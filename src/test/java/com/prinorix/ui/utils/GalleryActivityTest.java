/*
 * Tests GalleryActivity, which opens from a list of image URLs and shows a pager of full images
 * above a row of thumbnails. Images come from the test server's /files/ path, and native graphics
 * mode makes the decoded bitmaps hold real pixels. This lets a shown image be told apart by the
 * colour of its top-left pixel. startGallery reports with a boolean whether it started the screen,
 * and it refuses an empty list or a null context.
 */
package com.prinorix.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.britezo.live.R;
import com.prinorix.AppHost;
import com.prinorix.app.App;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    /**
     * These are the fill colours the test expects in red.png and green.png, compared against a
     * single pixel.
     */
    private static final int RED = Color.rgb(200, 40, 40);
    private static final int GREEN = Color.rgb(40, 160, 60);

    /**
     * The colour of the image that a view shows, or null while it shows none.
     */
    private static Integer shown(ImageView view) {
        // Anything other than a BitmapDrawable means no image has been decoded yet, so null is
        // returned and runUntil keeps waiting.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reading one pixel is enough because each test image is expected to be a single flat
        // colour.
        return image.getPixel(0, 0);
    }

    private static Integer page(ViewPager pager) {
        // Asks the adapter for the item at the current position; while that page's view is not yet
        // created, the method returns null.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView() == null ? null : shown((ImageView) ((ViewGroup) page.getView()).getChildAt(0));
    }

    @Test
    public void threeUrlsShowThreeThumbnailsAndTheFirstImageAndTheSecondAfterASwipe() {
        String images = AppHost.server.url() + "/files/";
        assertTrue(GalleryActivity.startGallery(App.instance, List.of(images + "red.png", images + "green.png", images + "blue.png")));
        Intent intent = shadowOf(App.instance).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();

        ViewGroup view = gallery.findViewById(R.id.scroll_gallery_view);
        ViewPager pager = (ViewPager) view.getChildAt(0);
        // Child 0 of the gallery view is the pager, and child 1 wraps the row whose children are
        // the thumbnails.
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        assertEquals(3, thumbnails.getChildCount());
        // Thumbnails and pages load asynchronously, so the test waits for the last thumbnail and
        // the first page before comparing colours.
        AppHost.runUntil(() -> shown((ImageView) thumbnails.getChildAt(2)) != null && page(pager) != null);
        assertEquals(GREEN, (int) shown((ImageView) thumbnails.getChildAt(1)));
        assertEquals(RED, (int) page(pager));

        // Setting the current item stands for a swipe; the new page then has to load its own
        // image.
        pager.setCurrentItem(1);
        AppHost.runUntil(() -> page(pager) != null);
        assertEquals(GREEN, (int) page(pager));
    }

    @Test
    public void anEmptyListOrNoContextOpensNothingAndALaunchWithoutTheListCloses() {
        assertFalse(GalleryActivity.startGallery(App.instance, List.of()));
        // A null context is refused as well, and neither this call nor the empty-list call starts
        // any screen.
        assertFalse(GalleryActivity.startGallery(null, List.of("http://127.0.0.1/files/red.png")));
        assertNull(shadowOf(App.instance).getNextStartedActivity());

        // The screen is launched without the URL list, so it must finish at once.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(App.instance, GalleryActivity.class)).setup().get();
        assertTrue(gallery.isFinishing());
    }
}
