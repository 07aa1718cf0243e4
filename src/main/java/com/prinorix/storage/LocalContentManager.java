/*
 * Declares the on-device store for the user's favourites, playlists and recently watched content.
 * It covers adding, deleting, clearing and checking entries, loading favourites and playlists
 * through an Endpoint with a ResultCallback, reading one stored list chosen by PersistentList, and
 * merging local recents with online results.
 */
package com.prinorix.storage;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.CODESPlaylist;
import com.prinorix.entity.RecentlyViewedItem;

import app.codes.api.ContentLoader;
import app.codes.api.ResultCallback;
import app.core.config.model.Endpoint;

import java.util.List;

/**
 * The user's favourites, playlists and recently watched content, kept on the device.
 */
public interface LocalContentManager {

    void addFavorite(CODESContentObject content);

    void addPlaylist(CODESPlaylist playlist);

    void addShowToRecentlyWatched(String showId);

    void addToRecentlyWatched(RecentlyViewedItem item);

    void cleanupLocalContent();

    void clearFavorites();

    void clearLocalRecentlyWatched();

    void deleteFavorite(String episodeId);

    void deletePlaylist(String playlistId);

    List<CODESObject> getLocalRecentlyWatched();

    boolean isFavorite(String videoId);

    /**
     * Delivers its results through the callback, not as a return value, unlike the synchronous
     * list methods.
     */
    void loadFavorites(Endpoint request, ContentLoader.Options options, ResultCallback<CODESObject> callback);

    void loadPlaylists(Endpoint request, ContentLoader.Options options, ResultCallback<CODESObject> callback);

    /**
     * The PersistentList value chooses which stored list is read.
     */
    List<CODESObject> loadStoredList(PersistentList persistentList);

    /**
     * Takes the online results and returns a list combined with the local recents.
     */
    List<CODESObject> mergeWithLocalRecents(List<CODESObject> onlineResults);

    void updatePlaylist(CODESPlaylist playlist);
}
