/*
 * Playlist container that dispatches visitors to visitPlaylist and exposes its groups and total
 * duration, inheriting child-count handling from ContainerWithChildren.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.List;

public class CODESPlaylist extends ContainerWithChildren implements RecentlyViewedItem, GroupsItem {
    private List<Group> groups;
    private long totalDuration;

    @Override
    public void accept(ContentVisitor visitor) { visitor.visitPlaylist(this); }

    @Override
    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public ObjectType getObjectType() { return ObjectType.PLAYLIST; }

    public long getTotalDuration() {
        return totalDuration;
    }
}
