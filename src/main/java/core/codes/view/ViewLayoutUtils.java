package core.codes.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.config.OptionsRegistry;
import app.core.config.model.PlayerOptions;

/**
 * Sizes and styles views by the screen and the player options.
 */
public final class ViewLayoutUtils {

    private ViewLayoutUtils() {}

    /**
     * In pixels.
     */
    public static int getScreenWidth() {
        // The system resources give the width of the whole display, not of a window or a view.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Colours the text with the options' text colour, when they give one.
     */
    public static void styleText(TextView view) {
        // Without player options or a text colour, the view keeps its own colour.
        OptionsRegistry.getPlayerOptions().map(PlayerOptions::getTextColor).ifPresent(color -> view.setTextColor(color));
    }

    /**
     * Tints an icon button with the options' accent colour, when they give one; called once its
     * icon is set.
     */
    public static void styleButton(ImageView button) {
        OptionsRegistry.getPlayerOptions().map(PlayerOptions::getAccentColor).ifPresent(color -> button.setColorFilter(color));
    }

    public static void setVerticalPadding(View view, int padding) {
        // Left and right padding are kept. Top and bottom both take the given value, in pixels.
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), padding);
    }
}
