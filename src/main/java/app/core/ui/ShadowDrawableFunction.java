/*
 * Stateless function, shared through INSTANCE, that builds the header shadow's gradient from a
 * colour string.
 */
package app.core.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.core.ui.util.DisplayUtils;
import java8.util.function.Function;

/**
 * The header's shadow: its colour fading out downwards.
 */
public final class ShadowDrawableFunction implements Function<String, Drawable> {

    public static final ShadowDrawableFunction INSTANCE = new ShadowDrawableFunction();

    private ShadowDrawableFunction() {}

    @Override
    public Drawable apply(String color) {
        int start = DisplayUtils.parseColor(color);
        // Masking with 0x00FFFFFF clears only the alpha byte, so a start of 0xFF336699 fades to
        // 0x00336699, keeping the same hue instead of darkening toward black.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, start & 0x00FFFFFF});
    }
}
