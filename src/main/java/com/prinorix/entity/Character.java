/*
 * Character content object whose visitor hook only rejects a null visitor.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Character extends CODESContentObject {
    public void accept(ContentVisitor visitor) { Objects.requireNonNull(visitor); }

    public ObjectType getObjectType() { return ObjectType.CHARACTER; }
}
