/*
 * A news content object of type NEWS that holds a link, replaceable through setLink, and a Media
 * value with no setter; accept only rejects a null visitor.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class News extends CODESContentObject {

    private String link;
    private Media media;

    public String getLink() {
        return link;
    }

    public Media getMedia() {
        return media;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.NEWS;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }
}
