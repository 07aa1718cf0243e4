/*
 * Image content object that adds an original image URL, reports ObjectType.IMAGE and implements
 * RecentlyViewedItem.
 */
package com.prinorix.entity.social;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;
import com.prinorix.entity.RecentlyViewedItem;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Image extends CODESContentObject implements RecentlyViewedItem {

    private String originalImageUrl;

    /**
     * Only checks the visitor for null; no visit method is invoked.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.IMAGE;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

}
