/*
 * Hashtag social object whose only extra data is a child count kept as text.
 */
package com.prinorix.entity.social;

import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class HashTag extends CODESSocialObject {

    /**
     * Filled from the JSON key "child_count".
     */
    @SerializedName("child_count")
    private String children;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    public String getChildren() {
        // Returns "0" when no count was set, so display code never gets null.
        return children == null ? "0" : children;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.HASHTAG;
    }

    public void setChildren(String children) {
        this.children = children;
    }
}
