/*
 * Category content object that carries a color string and reports ObjectType.CATEGORY.
 */
package com.prinorix.entity.social;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class CODESCategory extends CODESContentObject {

    private String color;

    /**
     * Throws NullPointerException for a null visitor and otherwise calls nothing on it.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    public String getColor() {
        return color;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CATEGORY;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
