/*
 * A radio track record of type RADIO_TRACK. It implements CODESObject directly instead of
 * extending CODESContentObject, so it keeps its own name, thumbnail and id fields. Every field is
 * read-only here.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class RadioTrack implements CODESObject {

    private String album;
    private String artist;
    private String category;
    /**
     * This is a primitive, so an unset duration reads as 0, not null.
     */
    private long duration;
    private String errMessage;
    private String genre;
    private String name;
    private String stationId;
    private String thumbnailUrl;
    private String trackId;
    private String trackUrl;

    @Override
    public ObjectType getObjectType() {
        return ObjectType.RADIO_TRACK;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getCategory() {
        return category;
    }

    public long getDuration() {
        return duration;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public String getGenre() {
        return genre;
    }

    @Override
    public String getId() {
        // The object id is trackId, so getId always returns the track id.
        return trackId;
    }

    public String getName() {
        return name;
    }

    public String getStationId() {
        return stationId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        // Only checks that the visitor is non-null.
        Objects.requireNonNull(visitor);
    }
}
