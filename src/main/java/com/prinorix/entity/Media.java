package com.prinorix.entity;

import java.io.Serializable;

/**
 * Media attached to news and collections.
 */
public class Media implements Serializable {
}
