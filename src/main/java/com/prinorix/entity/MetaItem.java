package com.prinorix.entity;

import java.io.Serializable;

/**
 * One named entry of a content object's metadata, such as a category.
 */
public class MetaItem implements Serializable {
}
