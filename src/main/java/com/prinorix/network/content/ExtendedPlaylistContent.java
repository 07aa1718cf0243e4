/*
 * Playlist response holding the playlist, its videos, paging counts and a permission string,
 * exposed through getters only.
 */
package com.prinorix.network.content;

import com.prinorix.entity.CODESPlaylist;
import com.prinorix.entity.Video;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import java8.util.Optional;

public class ExtendedPlaylistContent extends BaseContent {

    private List<Video> objects;
    private CODESPlaylist playlist;
    /**
     * Filled from the JSON key "num_results".
     */
    @SerializedName("num_results")
    private int resultsNumber;
    private int startIndex;
    private int totalResults;
    private String userPermission;

    public List<Video> getObjects() {
        // A null video list reads as an empty immutable list, so callers can iterate directly.
        return Optional.ofNullable(objects).orElse(Collections.emptyList());
    }

    public CODESPlaylist getPlaylist() {
        return playlist;
    }

    public int getResultsNumber() {
        return resultsNumber;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public String getUserPermission() {
        return userPermission;
    }

}
