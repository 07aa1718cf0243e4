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

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * Puts the store's price in place of "{price}" in a product text; a text without it, or an
     * unknown price, leaves the text as it is.
     */
    public static String formatPrice(String text, String price) {
        return text == null || price == null ? text : text.replace("{price}", price);
    }
}
