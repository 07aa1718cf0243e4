/*
 * Collection container that dispatches visitors to visitCollection and carries attached media and
 * groups alongside the inherited child count.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.List;

public class Collection extends ContainerWithChildren implements GroupsItem {
    private Media media;
    private List<Group> groups;

    @Override
    public void accept(ContentVisitor visitor) { visitor.visitCollection(this); }

    @Override
    public List<Group> getGroups() {
        return groups;
    }

    public Media getMedia() { return media; }

    @Override
    public ObjectType getObjectType() { return ObjectType.COLLECTION; }
}
