package app.core.ui.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Display and formatting helpers shared by the screens, views and models.
 */
public final class DisplayUtils {

    private DisplayUtils() {}

    /**
     * Parses "#RRGGBB", or "#RRGGBBAA" with the alpha last as the server writes it. A missing or
     * malformed colour is transparent.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        if (color.length() == 9 && color.charAt(0) == '#') {
            color = "#" + color.substring(7) + color.substring(1, 7);
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
