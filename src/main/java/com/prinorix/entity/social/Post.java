/*
 * A Comment that also carries social counters and can size its preview image from the first
 * package's thumbnail ratio.
 */
package com.prinorix.entity.social;

import android.view.ViewGroup.LayoutParams;

import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Post extends Comment {

    private Social social;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    public int getImageHeight(int width) {
        // Height is the width divided by the ratio, truncated: width 1080 with ratio 1.5 gives
        // 720. With no packages it returns WRAP_CONTENT, so the layout sizes itself.
        return !getPackages().isEmpty() ? (int) ((double) width / getPackages().get(0).getThumbnailFormat().getRatio()) : LayoutParams.WRAP_CONTENT;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.POST;
    }

    public Social getSocial() {
        // Creates and stores a Social on first access, so later calls and edits share one
        // instance.
        return social == null ? (social = new Social()) : social;
    }
}
