package com.prinorix.entity;

import java.io.Serializable;

/**
 * A group of children within a show, collection or playlist.
 */
public class Group implements Serializable {
}
