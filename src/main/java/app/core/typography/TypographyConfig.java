package app.core.typography;

import android.graphics.Typeface;

/**
 * The app's text styles: the system's fonts, in the sizes the screens use.
 */
public class TypographyConfig {

    private final TypographyStyle bodyStyle = new TypographyStyle(Typeface.DEFAULT, 16);
    private final TypographyStyle titleStyle = new TypographyStyle(Typeface.DEFAULT_BOLD, 20);

    public TypographyStyle getBodyStyle() {
        return bodyStyle;
    }

    public TypographyStyle getTitleStyle() {
        return titleStyle;
    }

    /**
     * A font and its size in dp.
     */
    public static class TypographyStyle {

        public final Typeface typeface;
        public final float textSize;

        public TypographyStyle(Typeface typeface, float textSize) {
            this.typeface = typeface;
            this.textSize = textSize;
        }
    }
}
