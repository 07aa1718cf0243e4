package com.prinorix.entity;

import java.io.Serializable;

/**
 * A country of origin of a video or show.
 */
public class CountryItem implements Serializable {
}
