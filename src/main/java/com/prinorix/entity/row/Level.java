/*
 * Read-only row describing a level. All of its fields are strings, and the class has only getters,
 * so nothing here assigns them. getColorInt is the one derived value: it turns the color text into
 * an int through DisplayUtils.parseColor.
 */
package com.prinorix.entity.row;

import app.core.ui.util.DisplayUtils;

import java.io.Serializable;

public class Level implements Serializable {

    private String aspectRatio;
    private String avatar;
    private String childCount;
    private String color;
    private String id;
    private String name;
    private String originalSize;
    /**
     * The four point fields are returned as raw text. This class does no numeric parsing, so
     * callers convert them themselves.
     */
    private String pointsBottom;
    private String pointsCorrect;
    private String pointsIncorrect;
    private String pointsTop;
    private String type;
    private String value;


    private String thumbFree;
    private String thumbnailUrl;

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChildCount() {
        return childCount;
    }

    public String getColor() {
        return color;
    }

    /**
     * Parses the color again on each call; the result depends entirely on DisplayUtils.parseColor.
     */
    public int getColorInt() {
        return DisplayUtils.parseColor(color);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginalSize() {
        return originalSize;
    }

    public String getPointsBottom() {
        return pointsBottom;
    }

    public String getPointsCorrect() {
        return pointsCorrect;
    }

    public String getPointsIncorrect() {
        return pointsIncorrect;
    }

    public String getPointsTop() {
        return pointsTop;
    }

    public String getThumbFree() {
        return thumbFree;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
