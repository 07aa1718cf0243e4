/*
 * Keeps favorites, playlists and recently watched items in an ObjectStorage and, after one
 * successful network load, serves favorites and playlists from storage. loadFavorites and
 * loadPlaylists call the content loader at first. Their result handlers write the fetched list to
 * storage and set a loaded flag; for favorites they also rebuild the in-memory id set. Later loads
 * read the stored list until cleanupLocalContent resets the flags. Adding or deleting a favorite
 * changes storage and the id set, sends an API request whose result is ignored, and posts a
 * FavoriteChangedEvent.
 */
package com.prinorix.storage;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.CODESPlaylist;
import com.prinorix.entity.ObjectType;
import com.prinorix.entity.RecentlyViewedItem;
import com.prinorix.entity.Video;
import com.prinorix.network.content.DataContent;
import com.prinorix.network.exception.DataRequestException;

import app.codes.api.ContentLoader;
import app.codes.api.DataResponse;
import app.codes.api.ResultCallback;
import app.codes.api.request.RequestCallback;
import app.codes.events.ContentListChangedEvent;
import app.codes.events.FavoriteChangedEvent;
import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import app.core.common.services.ServiceLocator;
import app.core.config.model.Endpoint;
import app.core.user.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;

import shared.util.streams.Streams;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public final class LocalContentManagerImpl implements LocalContentManager {

    private final ObjectStorage objectStorage;
    /**
     * Primary ids of favorites, and the only source isFavorite checks. It starts empty and is
     * filled only by onFavoritesLoaded and addFavorite, so favorites stored in an earlier session
     * don't count until loadFavorites has fetched them.
     */
    private final Set<String> favoriteIds = new HashSet<>();

    /**
     * Set to true once a fetched list has been handed to storage, which sends the next load of
     * that list to local storage; only cleanupLocalContent sets them back to false.
     */
    private boolean playlistsLoaded;
    private boolean favoritesLoaded;

    public LocalContentManagerImpl(ObjectStorage objectStorage) {
        this.objectStorage = objectStorage;
    }

    /**
     * Reads the stored list and calls the callback synchronously on the caller's thread, with null
     * as the second DataResponse argument.
     */
    private void loadLocalContent(PersistentList persistentList, ResultCallback<CODESObject> callback) {
        final DataContent<CODESObject> response = new DataContent<>(this.loadStoredList(persistentList));
        Timber.d("serving %1$s from local content", persistentList);
        callback.onResult(new DataResponse<>(response, null));
    }

    /**
     * The flag follows storeContent's result, and the id set is rebuilt only after a successful
     * store. The callback always gets the original response, including when storing failed.
     */
    private void onFavoritesLoaded(DataResponse<CODESObject> response, ResultCallback<CODESObject> callback) {
        this.favoritesLoaded = this.storeContent(PersistentList.FAVORITES, response);

        if (this.favoritesLoaded) {
            try {
                // Cleared before refilling, so ids the server no longer returns drop out. If
                // getData throws after this point, the set stays empty.
                this.favoriteIds.clear();
                Streams.fromIterable(response.getData().getObjects())
                        .map(object -> ((CODESContentObject) object).getPrimaryId())
                        .forEach(this.favoriteIds::add);
            } catch (DataRequestException ex) {
                Timber.e(ex);
            }
        }
        callback.onResult(response);
    }

    private void onPlaylistsLoaded(DataResponse<CODESObject> response, ResultCallback<CODESObject> callback) {
        this.playlistsLoaded = this.storeContent(PersistentList.PLAYLISTS, response);
        callback.onResult(response);
    }

    /**
     * Result handler for fetchItem. An empty result adds nothing. The first item is cast to
     * RecentlyViewedItem, and a failed cast or data error is only logged.
     */
    private void onShowFound(DataResponse<CODESContentObject> response) {
        try {
            CODESContentObject show = response.getData().getFirstItem().orElse(null);
            if (show != null) {
                addToRecentlyWatched((RecentlyViewedItem) show);
            }
        } catch (DataRequestException | ClassCastException ex) {
            Timber.e(ex);
        }
    }

    /**
     * Returns true once the objects are read and replaceList is called. replaceList logs and
     * swallows its own SQL errors, so true does not prove the rows were written.
     */
    private boolean storeContent(PersistentList persistentList, DataResponse<CODESObject> response) {
        try {
            // Copied so that reversing does not reorder the response's own list, which is passed
            // on to the callback afterwards.
            List<CODESObject> objects = new ArrayList<>(response.getData().getObjects());
            // Rows are read back ordered by creation time, so the server list is stored reversed;
            // loadStoredList then returns it newest first, in the order the server sent it.
            Collections.reverse(objects);
            this.objectStorage.replaceList(persistentList, objects);
            return true;
        } catch (DataRequestException ex) {
            Timber.w("couldn't store playlists");
        }
        return false;
    }

    @Override
    public void addFavorite(CODESContentObject content) {
        if (!this.favoriteIds.contains(content.getPrimaryId())) {
            this.favoriteIds.add(content.getPrimaryId());
            // Stored under the primary id rather than getId, matching the ids in favoriteIds and
            // the id that deleteFavorite removes by.
            this.objectStorage.addToList(PersistentList.FAVORITES, content, content.getPrimaryId());
            Timber.i("added favorite: %s", content.getPrimaryId());

            final RestApiClient apiClient = (RestApiClient) App.instance.services.api;
            final String primaryId = content.getPrimaryId();
            final Endpoint request = apiClient.endpoints.get("favorites_add");
            final ApiRequest params = apiClient.requestFactory.create(request);
            params.params.put("id", String.valueOf(primaryId));
            // Local state has already changed before the request is sent, and the empty result
            // handler means a server failure leaves it unchanged.
            apiClient.execute("favorites_add", params, new RequestCallback<>(result -> {
            }, request));
            EventBus.getDefault().post(new FavoriteChangedEvent(content.getPrimaryId()));
        } else {
            Timber.i("content %1$s is already in favorites", content.getPrimaryId());
        }
    }

    /**
     * Replaces any playlist row with the same getId. No event is posted here, unlike
     * deletePlaylist.
     */
    @Override
    public void addPlaylist(CODESPlaylist playlist) {
        Timber.d("adding playlist %s", playlist.getId());
        objectStorage.addToList(PersistentList.PLAYLISTS, playlist);
    }

    /**
     * Adds a show to recents by its id: the item is fetched, and onShowFound stores it; if the
     * fetch returns no item, nothing is stored.
     */
    @Override
    public void addShowToRecentlyWatched(String showId) {
        ((RestApiClient) App.instance.services.api).fetchItem(
                showId,
                null,
                (this::onShowFound)
        );
    }

    @Override
    public void addToRecentlyWatched(RecentlyViewedItem item) {
        // A linear video is dropped when the config says so; any other item is stored. Re-adding
        // an id deletes its old row and creates a new one with a fresh timestamp, so the item
        // moves to the newest position.
        if (ObjectType.VIDEO.isTypeFor(item) && ((Video) item).checkVideoType("linear")) {
            if (AppConfig.instance.shouldSkipLinear()) return;
        }
        objectStorage.addToList(PersistentList.RECENTS, item);
        EventBus.getDefault().post(new ContentListChangedEvent(item.getId()));
    }

    @Override
    public void cleanupLocalContent() {
        // Resets only the flags; stored rows and favoriteIds stay, so the next load goes to the
        // network and overwrites the stored list.
        this.favoritesLoaded = false;
        this.playlistsLoaded = false;
    }

    @Override
    public void clearFavorites() {
        // Local only: no API request and no event.
        this.favoriteIds.clear();
        this.objectStorage.clearList(PersistentList.FAVORITES);
    }

    @Override
    public void clearLocalRecentlyWatched() {
        this.objectStorage.clearList(PersistentList.RECENTS);
    }

    @Override
    public void deleteFavorite(String episodeId) {
        // The storage row is deleted even when the id is not in the set. The request and the event
        // depend on the set actually containing it.
        objectStorage.deleteObject(PersistentList.FAVORITES, episodeId);
        if (this.favoriteIds.remove(episodeId)) {
            Timber.i("removed favorite: %s", episodeId);
            final RestApiClient apiClient = (RestApiClient) App.instance.services.api;
            final Endpoint request = apiClient.endpoints.get("favorites_delete");
            final ApiRequest params = apiClient.requestFactory.create(request);
            params.params.put("id", String.valueOf(episodeId));
            apiClient.execute("favorites_delete", params, new RequestCallback<>(result -> {
            }, request));
            EventBus.getDefault().post(new FavoriteChangedEvent(episodeId));
        } else {
            Timber.i("episode %1$s is not in favorites", episodeId);
        }
    }

    @Override
    public void deletePlaylist(String playlistId) {
        Timber.d("deleting playlist %s", playlistId);
        objectStorage.deleteObject(PersistentList.PLAYLISTS, playlistId);
        // The same id is also removed from recents, so a deleted playlist leaves that history too.
        objectStorage.deleteObject(PersistentList.RECENTS, playlistId);
        EventBus.getDefault().post(new ContentListChangedEvent(playlistId));
    }

    @Override
    public List<CODESObject> getLocalRecentlyWatched() {
        return loadStoredList(PersistentList.RECENTS);
    }

    @Override
    public boolean isFavorite(String videoId) {
        return this.favoriteIds.contains(videoId);
    }

    @Override
    public void loadFavorites(Endpoint request, ContentLoader.Options options, ResultCallback<CODESObject> callback) {
        // Served locally once cached; otherwise a null request, options, callback, service container or
        // loader means the callback is never called.
        if (this.favoritesLoaded) {
            loadLocalContent(PersistentList.FAVORITES, callback);
        } else if (request != null && options != null && callback != null) {
            ServiceLocator services = App.instance.services;
            if (services != null) {
                ContentLoader contentLoader = services.contentLoader;
                if (contentLoader != null) {
                    contentLoader.load(request, options, r -> this.onFavoritesLoaded(r, callback));
                }
            }
        }
    }

    @Override
    public void loadPlaylists(Endpoint request, ContentLoader.Options options, ResultCallback<CODESObject> callback) {
        // Unlike loadFavorites, request, options and callback are not checked here and are passed
        // to the loader as given.
        if (this.playlistsLoaded) {
            loadLocalContent(PersistentList.PLAYLISTS, callback);
        } else {
            try {
                // A missing service container or loader surfaces as a NullPointerException and is swallowed,
                // leaving the callback uncalled.
                App.instance.services.contentLoader.load(request, options, r -> this.onPlaylistsLoaded(r, callback));
            } catch (NullPointerException ignored) {
            }
        }
    }

    /**
     * Each row is deserialized again on every call. A query failure in storage yields an empty
     * list.
     */
    @Override
    public List<CODESObject> loadStoredList(PersistentList persistentList) {
        // Descending creation time, newest row first.
        return Streams.fromIterable(objectStorage.getStoredListSortedByTimestamp(persistentList, true))
                .map(StoredCodesObject::getSerializedObject)
                .collect(Collectors.toList());
    }

    /**
     * Local recents come first in stored order (newest first), followed by online results whose id
     * is not stored locally, in their own order. For example, local [A, B] with online [B, C]
     * gives [A, B, C]. Duplicates inside the online list are kept, because the filter checks only
     * against local ids.
     */
    @Override
    public List<CODESObject> mergeWithLocalRecents(List<CODESObject> onlineResults) {
        final List<CODESObject> localHistory = this.getLocalRecentlyWatched();
        final List<CODESObject> mergedResults = new ArrayList<>(localHistory);

        final Set<String> ids = new HashSet<>(Streams.fromIterable(localHistory)
                .map(CODESObject::getId)
                .collect(Collectors.toList()));

        // only online results that are not stored locally yet
        Streams.fromIterable(onlineResults)
                .filter(object -> !ids.contains(object.getId()))
                .forEach(mergedResults::add);

        return mergedResults;
    }

    @Override
    public void updatePlaylist(CODESPlaylist playlist) {
        // Rewrites the serialized JSON of every row with this object id, in any list. Timestamps
        // are untouched, so the list order stays the same.
        objectStorage.updatePlayList(playlist);
    }
}
