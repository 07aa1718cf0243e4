/*
 * Holds the player type, layout switches, header shadow, background, card and button styling read
 * from the options file. Most fields are boxed so that null marks a value left out. Most colour
 * fields are stored as strings and turned into colour integers on each get by the private color
 * helper. That helper passes null through and otherwise hands the string to
 * DisplayUtils.parseColor, while the other getters return their fields as stored.
 */
package app.core.config.model;

import app.core.ui.util.DisplayUtils;

import java.io.Serializable;

/**
 * The player's and screens' look and behaviour, from the options file.
 */
public class PlayerOptions implements Serializable {

    private String type;
    /**
     * Boolean fields here are null when left out, and unboxing such a null throws
     * NullPointerException, so callers check before testing them.
     */
    private Boolean useAltLayout;
    private Boolean landscapeOnly;
    private Integer videoHeaderOffset;
    private Boolean hideHeaderShadow;
    /**
     * Returned as the raw string by getHeaderShadowColor, unlike the other colour fields, so any
     * parsing is left to the caller.
     */
    private String headerShadowColor;
    /**
     * Stored as written; getAccentColor, like the text, fill, stroke, pressed and disabled
     * getters, parses it anew on each call.
     */
    private String accentColor;
    /**
     * Null when left out, like the other boxed numbers here.
     */
    private Float headerShadowAlpha;
    private Integer headerShadowHeight;
    private String backgroundUrl;
    private String backgroundLandscapeUrl;
    private String textColor;
    private Integer cardSpacing;
    private Integer heightPadding;
    private Boolean alternateStyleEnabled;
    private Boolean chromeCustomizationEnabled;
    private Integer cornerRadius;
    private Boolean borderEnabled;
    private Integer borderWidth;
    private Integer borderInset;
    private Integer shadowMode;
    private Boolean shadowDisabled;
    private String fillColor;
    private String strokeColor;
    private String pressedColor;
    private String disabledColor;
    /**
     * Primitive, so a left-out value reads false, meaning not the light theme.
     */
    private boolean lightTheme;
    private Integer uploadTitleMargin;

    /**
     * The player in use, such as "exoplayer".
     */
    public String getType() {
        return type;
    }

    public Boolean getUseAltLayout() {
        return useAltLayout;
    }

    public Boolean getLandscapeOnly() {
        return landscapeOnly;
    }

    /**
     * In pixels from the top.
     */
    public Integer getVideoHeaderOffset() {
        return videoHeaderOffset;
    }

    public Boolean getHideHeaderShadow() {
        return hideHeaderShadow;
    }

    public String getHeaderShadowColor() {
        return headerShadowColor;
    }

    /**
     * The colour that icon buttons and notifications are tinted with; null when the options set none.
     */
    public Integer getAccentColor() {
        return color(accentColor);
    }

    public Float getHeaderShadowAlpha() {
        return headerShadowAlpha;
    }

    /**
     * In dp.
     */
    public Integer getHeaderShadowHeight() {
        return headerShadowHeight;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBackgroundLandscapeUrl() {
        return backgroundLandscapeUrl;
    }

    /**
     * The buttons' colours; each is missing when the options file leaves it out.
     */
    public Integer getTextColor() {
        return color(textColor);
    }

    public Integer getFillColor() {
        return color(fillColor);
    }

    public Integer getStrokeColor() {
        return color(strokeColor);
    }

    public Integer getPressedColor() {
        return color(pressedColor);
    }

    public Integer getDisabledColor() {
        return color(disabledColor);
    }

    public boolean isLightTheme() {
        return lightTheme;
    }

    /**
     * In pixels, above and below the upload screen's title.
     */
    public Integer getUploadTitleMargin() {
        return uploadTitleMargin;
    }

    /**
     * Null passes through as null, so a colour the options leave out reaches callers as null; any
     * other string goes to parseColor unchanged.
     */
    private static Integer color(String color) {
        return color == null ? null : DisplayUtils.parseColor(color);
    }

    /**
     * In pixels, on each side of a card.
     */
    public Integer getCardSpacing() {
        return cardSpacing;
    }

    public Integer getHeightPadding() {
        return heightPadding;
    }

    /**
     * Returns Boolean, not boolean, so the same null check applies.
     */
    public Boolean isAlternateStyleEnabled() {
        return alternateStyleEnabled;
    }

    public Boolean isChromeCustomizationEnabled() {
        return chromeCustomizationEnabled;
    }

    /**
     * In dp.
     */
    public Integer getCornerRadius() {
        return cornerRadius;
    }

    public Boolean isBorderEnabled() {
        return borderEnabled;
    }

    public Integer getBorderWidth() {
        return borderWidth;
    }

    public Integer getBorderInset() {
        return borderInset;
    }

    public Integer getShadowMode() {
        return shadowMode;
    }

    public Boolean isShadowDisabled() {
        return shadowDisabled;
    }
}
