package core.codes.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Styling and spacing helpers for the screens' views.
 */
public final class ViewLayoutUtils {

    private ViewLayoutUtils() {}

    /**
     * Fits an image button's icon inside the button, whole and centred.
     */
    public static void styleButton(ImageView button) {
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public static void setVerticalPadding(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), padding);
    }
}
