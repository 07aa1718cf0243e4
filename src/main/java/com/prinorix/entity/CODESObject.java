/*
 * Contract every content entity meets: visitor dispatch, an object type and an id, and
 * Serializable so entities can be serialized.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.io.Serializable;

public interface CODESObject extends Serializable {
    void accept(ContentVisitor visitor);

    ObjectType getObjectType();

    String getId();
}
