package com.prinorix.entity;

import java.util.List;

/**
 * Content whose children are arranged in groups.
 */
public interface GroupsItem {

    /**
     * Returns the groups that arrange this item's children.
     */
    List<Group> getGroups();
}
