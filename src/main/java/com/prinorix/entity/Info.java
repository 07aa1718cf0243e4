/*
 * A Video subclass that reports ObjectType.INFO, so VIDEO.isTypeFor returns false for it.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Info extends Video {
    @Override
    public ObjectType getObjectType() {
        return ObjectType.INFO;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }
}
