package com.prinorix.entity;

import com.prinorix.entity.social.CODESCategory;

import java.io.Serializable;

/**
 * One named entry of a content object's metadata, such as a category.
 */
public class MetaItem implements Serializable {

    private String id;
    private String name;

    /**
     * Returns a new category on each call, with this item's id and name copied into it.
     */
    public CODESCategory toCategory() {
        CODESCategory category = new CODESCategory();
        category.setId(id);
        category.setName(name);
        return category;
    }
}
