package core.codes.view;

import android.widget.ImageView;

/**
 * Layout helpers for the app's views.
 */
public final class ViewLayoutUtils {

    private ViewLayoutUtils() {}

    /**
     * An image button shows its whole icon inside its bounds.
     */
    public static void styleButton(ImageView button) {
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
