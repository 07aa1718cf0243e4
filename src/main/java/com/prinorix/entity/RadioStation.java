/*
 * A content object that adds nothing but the RADIO_STATION type; accept only rejects a null
 * visitor.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class RadioStation extends CODESContentObject {
    @Override
    public ObjectType getObjectType() {
        return ObjectType.RADIO_STATION;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }
}
