package com.prinorix.entity;

/**
 * Content that is kept in the recently viewed list.
 */
public interface RecentlyViewedItem extends CODESObject {
}
