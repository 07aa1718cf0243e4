package app.core.typography;

import android.graphics.Typeface;

/**
 * The app's text styles: titles in bold, bodies and descriptions in the regular face, and an
 * alternate, serif pair that screens may switch to.
 */
public class TypographyConfig {

    /**
     * Sizes are 14 for descriptions, 16 for bodies and 18 for titles.
     */
    private final TypographyStyle bodyStyle = new TypographyStyle(Typeface.DEFAULT, 16);
    private final TypographyStyle titleStyle = new TypographyStyle(Typeface.DEFAULT_BOLD, 18);
    private final TypographyStyle descriptionStyle = new TypographyStyle(Typeface.DEFAULT, 14);
    /**
     * Typeface.create makes a bold serif, while the alternate description stays regular serif.
     */
    private final TypographyStyle alternateTitleStyle = new TypographyStyle(Typeface.create(Typeface.SERIF, Typeface.BOLD), 18);
    private final TypographyStyle alternateDescriptionStyle = new TypographyStyle(Typeface.SERIF, 14);

    public TypographyStyle getBodyStyle() {
        return bodyStyle;
    }

    public TypographyStyle getTitleStyle() {
        return titleStyle;
    }

    public TypographyStyle getDescriptionStyle() {
        return descriptionStyle;
    }

    public TypographyStyle getAlternateTitleStyle() {
        return alternateTitleStyle;
    }

    public TypographyStyle getAlternateDescriptionStyle() {
        return alternateDescriptionStyle;
    }

    /**
     * A typeface and its size, in dp.
     */
    public static class TypographyStyle {

        /**
         * Each style is built once per config and shared by every caller.
         */
        public final Typeface typeface;
        public final float textSize;

        public TypographyStyle(Typeface typeface, float textSize) {
            this.typeface = typeface;
            this.textSize = textSize;
        }
    }
}
