/*
 * Static ad package with a media URL, click URL, duration, teaser, and width and height stored as
 * strings. The Int getters turn the size strings into pixel values for the current screen density,
 * with fixed fallbacks when a size is missing or not positive. The teaser has no setter and may be
 * null.
 */
package com.prinorix.entity.cues.ad;

import android.content.res.Resources;

import app.core.ui.util.DisplayUtils;

public class StaticPackage extends AdPackage {

    private String url;
    private String duration;
    private Teaser teaser;
    private String clickUrl;
    private String width;
    private String height;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getHeight() {
        return height;
    }

    /**
     * Scales the parsed dp height by the system display density and adds 0.5f so the int cast
     * rounds to nearest. For example, "100" at density 2.0 gives 200. When the parse yields zero
     * or less, it returns 480 unscaled.
     */
    public int getHeightInt() {
        int heightInt = DisplayUtils.parseInt(height, 0);
        if (heightInt > 0) {
            return (int) (heightInt * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        } else {
            return 480;
        }
    }

    public Teaser getTeaser() {
        return teaser;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Uses the same dp-to-pixel rounding as height; "50" at density 1.5 gives (int) 75.5 = 75. A
     * non-positive parse returns 640 unscaled.
     */
    public int getWidthInt() {
        int widthInt = DisplayUtils.parseInt(width, 0);
        if (widthInt > 0) {
            return (int) (widthInt * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        } else {
            return 640;
        }
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
