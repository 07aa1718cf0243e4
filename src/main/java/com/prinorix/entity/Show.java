/*
 * A show container that adds groups, origin countries, ratings, a year and a territory flag to
 * ContainerWithChildren. Ratings, groups, origin countries and year are exposed through the
 * GroupsItem and VideoMetadata overrides. Of the types in these files, it is the only one whose
 * accept dispatches to the visitor, through visitShow.
 */
package com.prinorix.entity;

import com.prinorix.entity.util.VideoMetadata;

import core.common.visitor.ContentVisitor;

import java.util.List;

public class Show extends ContainerWithChildren implements RecentlyViewedItem, GroupsItem, VideoMetadata {

    private String country;
    private long created;
    private List<Group> groups;
    private String mpaaRating;
    private List<CountryItem> originCountry;
    private String ratingDescription;
    /**
     * A boolean that defaults to false, so isTerritoryNotBlocked returns false unless the value
     * was set.
     */
    private boolean territoryNotBlocked;
    private String tvRating;
    private String url;
    private String year;

    public String getCountry() {
        return country;
    }

    @Override
    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public String getMpaaRating() {
        return mpaaRating;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.SHOW;
    }

    @Override
    public List<CountryItem> getOriginCountry() {
        return originCountry;
    }

    @Override
    public String getRatingDescription() {
        return ratingDescription;
    }

    @Override
    public String getTvRating() {
        return tvRating;
    }

    @Override
    public String getYear() {
        return year;
    }

    public boolean isTerritoryNotBlocked() {
        return territoryNotBlocked;
    }

    /**
     * The two rating setters replace the values that the VideoMetadata rating getters then return.
     */
    public void setMpaaRating(String rating) {
        mpaaRating = rating;
    }

    public void setTvRating(String rating) {
        tvRating = rating;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        visitor.visitShow(this);
    }
}
