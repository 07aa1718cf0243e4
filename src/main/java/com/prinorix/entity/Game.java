/*
 * A game content object of type GAME that carries width and height as strings, plus an orientation
 * and a URL; only orientation has a setter.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Game extends CODESContentObject implements RecentlyViewedItem {

    /**
     * Holds the same string as the CATEGORY typename in ObjectType.
     */
    public static final String KEY_CATEGORY = "category";

    private String height;
    private String orientation;
    private String url;
    private String width;

    public String getHeight() {
        return height;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.GAME;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        // Only checks that the visitor is non-null, and throws NullPointerException otherwise.
        Objects.requireNonNull(visitor);
    }
}
