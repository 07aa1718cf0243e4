package com.prinorix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Descriptive metadata of a content object.
 */
public class Meta implements Serializable {

    /**
     * Category entries; MetaItem.toCategory turns each one into a CODESCategory.
     */
    private List<MetaItem> categories;

    public List<MetaItem> getCategories() {
        return categories;
    }
}
