/*
 * Link content object that adds a link URL, reports ObjectType.LINK and implements
 * RecentlyViewedItem.
 */
package com.prinorix.entity.social;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;
import com.prinorix.entity.RecentlyViewedItem;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Link extends CODESContentObject implements RecentlyViewedItem {

    private String linkUrl;

    /**
     * Throws NullPointerException on a null visitor and does nothing else.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    /**
     * May return null when no URL was set; there is no fallback here.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.LINK;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
