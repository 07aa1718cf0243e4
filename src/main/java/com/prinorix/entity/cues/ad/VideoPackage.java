/*
 * Video ad package with a URL, click URL, duration, teaser, and string width and height. It
 * matches StaticPackage except that the teaser is created on first access, so getTeaser never
 * returns null. Sizes convert to density-scaled pixels, with 640x480 fallbacks.
 */
package com.prinorix.entity.cues.ad;

import android.content.res.Resources;

import app.core.ui.util.DisplayUtils;

public class VideoPackage extends AdPackage {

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
     * The height string is parsed as dp, multiplied by the system density, and rounded by adding
     * 0.5f before truncation. For example, "240" at density 3.0 gives 720. A result of zero or
     * less returns 480, which is not scaled.
     */
    public int getHeightInt() {
        int heightInt = DisplayUtils.parseInt(height, 0);
        if (heightInt > 0) {
            return (int) (heightInt * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        } else {
            return 480;
        }
    }

    /**
     * Stores the new empty Teaser, so repeated calls return the same object and any changes made
     * to it are kept.
     */
    public Teaser getTeaser() {
        if (teaser == null) {
            teaser = new Teaser();
        }
        return teaser;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Follows the same conversion as getHeightInt. For example, "320" at density 2.0 gives 640,
     * and a missing or non-positive width returns 640.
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
