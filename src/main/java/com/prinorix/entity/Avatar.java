/*
 * Avatar content object built from an id, name, thumbnail URL and category, keeping its own id
 * apart from the base-class id.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Avatar extends CODESContentObject {
    private String avatarId;
    private String avatarName;

    public Avatar(String avatarId, String avatarName, String thumbUrl, String category) {
        super();
        this.avatarId = avatarId;
        this.setThumbnailUrl(thumbUrl);
        this.setCategory(category);
        this.avatarName = avatarName;
    }

    public void accept(ContentVisitor visitor) { Objects.requireNonNull(visitor); }

    public ObjectType getObjectType() { return ObjectType.AVATAR; }

    public String getAvatarName() { return avatarName; }

    /**
     * A null avatarId, e.g. after setId(null), falls back to the base-class id, which this class's
     * setId never writes.
     */
    public String getId() { return (avatarId == null) ? super.getId() : avatarId; }

    public void setId(String id) { this.avatarId = id; }
}
