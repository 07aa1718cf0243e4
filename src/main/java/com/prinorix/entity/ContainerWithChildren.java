/*
 * Base for containers that read a child count from the "child_count" JSON key.
 */
package com.prinorix.entity;

import com.google.gson.annotations.SerializedName;

public abstract class ContainerWithChildren extends CODESContentObject {
    @SerializedName("child_count")
    private String children;

    /**
     * A null count reads as 0; non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getChildren() { return (children != null ? Integer.parseInt(children) : 0); }

    /**
     * True whenever a count is present, even "0".
     */
    public boolean shouldShowChildren() { return (children != null ? true : false); }
}
