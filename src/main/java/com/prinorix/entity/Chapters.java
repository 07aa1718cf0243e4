/*
 * Chapter entry holding a link, with a visitor hook that only rejects null and visits nothing.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Chapters extends CODESContentObject implements CODESObject {
    private String link;

    public void accept(ContentVisitor visitor) { Objects.requireNonNull(visitor); }

    public String getLink() { return link; }

    public ObjectType getObjectType() { return ObjectType.CHAPTERS; }

    public void setLink(String link) { this.link = link; }
}
