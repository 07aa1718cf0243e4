package app.core.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display the app runs on.
 */
public class DisplayConfig {

    private final Context context;

    public DisplayConfig(Context context) {
        this.context = context;
    }

    /**
     * The width thumbnails are requested at: half the screen's width, in pixels.
     */
    public int getThumbnailWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / 2;
    }
}
