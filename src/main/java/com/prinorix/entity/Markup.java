/*
 * A content object of type MARKUP with read-only icon and link strings; accept only checks that
 * the visitor is non-null.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Markup extends CODESContentObject {

    private String icon;
    private String link;

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
    @Override
    public ObjectType getObjectType() {
        return ObjectType.MARKUP;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }
}
