package com.prinorix.entity.util;

import com.prinorix.entity.CountryItem;

import java.util.List;

/**
 * Ratings and origin shared by videos and shows.
 */
public interface VideoMetadata {

    /**
     * Ratings and year are strings, with no format fixed by this interface.
     */
    String getMpaaRating();

    List<CountryItem> getOriginCountry();

    String getRatingDescription();

    String getTvRating();

    String getYear();
}
