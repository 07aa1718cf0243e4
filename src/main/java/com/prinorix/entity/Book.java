/*
 * Book content object filled by Gson deserialization, whose layout, URL and version fields are
 * read back through getters and dumped by toString.
 */
package com.prinorix.entity;

import com.google.gson.annotations.SerializedName;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Book extends CODESContentObject implements RecentlyViewedItem {
    /**
     * Gson reads this field from the "splash_url" key, while the other fields use their own names
     * as keys.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("splash_url")
    private String splashURL;

    @SuppressWarnings({"UnusedDeclaration"})
    private int height;
    @SuppressWarnings({"UnusedDeclaration"})
    private int width;
    @SuppressWarnings({"UnusedDeclaration"})
    private int orientation;
    @SuppressWarnings({"UnusedDeclaration"})
    private String url;
    @SuppressWarnings({"UnusedDeclaration"})
    private String version;

    public Book() { }

    public void accept(ContentVisitor visitor) { Objects.requireNonNull(visitor); }

    public ObjectType getObjectType() { return ObjectType.BOOK; }

    public String getUrl() { return url; }

    public String getSplashURL() { return splashURL; }

    public String getVersion() { return version; }

    @Override
    public String toString() {
        // Building this string has side effects: getCategory() stores "0" for an empty category,
        // and getThumbnailUrl() nulls an empty thumbnail URL or overwrites it with the premium
        // thumbnail for premium content. The id comes from super.getId(), and the type comes from
        // the BOOK object type, not from a stored field.
        return "Book{" +
                "category='" + getCategory() + '\'' +
                ", description='" + getDescription() + '\'' +
                ", hasCues=" + hasCues() +
                ", height=" + height +
                ", width=" + width +
                ", id='" + super.getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", orientation=" + orientation +
                ", thumbnailUrl='" + getThumbnailUrl() + '\'' +
                ", type='" + getType() + '\'' +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
