package app.core.config.model;

import java.io.Serializable;

import app.core.ui.util.DisplayUtils;

/**
 * The player's and screens' look and behaviour, from the options file.
 */
public class PlayerOptions implements Serializable {

    private String type;
    private Boolean useAltLayout;
    private Boolean landscapeOnly;
    private Integer videoHeaderOffset;
    private Boolean hideHeaderShadow;
    private String headerShadowColor;
    private String accentColor;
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
        return accentColor == null ? null : DisplayUtils.parseColor(accentColor);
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
     * The colour of texts, such as "#FFFFFF".
     */
    public String getTextColor() {
        return textColor;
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
