/*
 * Exercises the favourites list kept by LocalContentManager and ObjectStorage under Robolectric.
 * Each test starts the app host, builds videos from JSON with Entities.toClass and adds them as
 * favourites. It then checks the favourite flag on the object, the rows read back from
 * PersistentList.FAVORITES, and the add or delete requests recorded by AppHost.server. Checks on a
 * server round trip go through AppHost.runUntil on the request log text, so assertions that depend
 * on that request come after that wait.
 */
package com.prinorix.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.Entities;
import com.prinorix.entity.Video;
import com.prinorix.network.exception.DataRequestException;

import app.codes.api.ContentLoader;
import app.codes.api.ResultCallback;
import app.core.config.model.Endpoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void favouriteIsStoredUnderItsPrimaryIdAndReadBack() {
        AppHost.startToMainIntent();
        LocalContentManager manager = App.instance.services.localContentManager;
        // The primaryId p1 differs from the id v1, so the request and the delete below show which
        // of the two keys the favourite is stored and sent under.
        Video video = Entities.toClass("{\"type\":\"video\",\"id\":\"v1\",\"primaryId\":\"p1\",\"name\":\"Stored\"}", Video.class);

        manager.addFavorite(video);

        assertTrue(video.isFavorite());
        // The request log is matched as text, so only a request carrying id=p1 satisfies this; one
        // keyed by v1 would not match.
        AppHost.runUntil(() -> AppHost.server.requests.toString().contains("POST /favorites/add {id=p1}"));
        List<CODESObject> stored = manager.loadStoredList(PersistentList.FAVORITES);
        assertEquals(1, stored.size());
        assertEquals("Stored", ((CODESContentObject) stored.get(0)).getName());
        // The row must come back as a Video, not a bare CODESObject, so the stored type survives
        // the round trip.
        assertEquals(Video.class, stored.get(0).getClass());

        // Deleting by the primary id must clear both the flag on this same Video instance and the
        // stored row.
        manager.deleteFavorite("p1");
        assertFalse(video.isFavorite());
        AppHost.runUntil(() -> AppHost.server.requests.toString().contains("POST /favorites/delete {id=p1}"));
        assertTrue(manager.loadStoredList(PersistentList.FAVORITES).isEmpty());
    }

    @Test
    public void favouritesServedFromStorageKeepTheServersOrder() {
        AppHost.startToMainIntent();
        LocalContentManager manager = App.instance.services.localContentManager;
        // The ids are added out of order (v3, v1, v2), so a list sorted by id would differ from
        // the one the server returns.
        for (String id : new String[] {"v3", "v1", "v2"}) {
            manager.addFavorite(Entities.toClass("{\"type\":\"video\",\"id\":\"" + id + "\"}", Video.class));
        }
        // Splitting on the request text yields one more piece than there are matches, so a length
        // of 4 means three add requests have been logged.
        AppHost.runUntil(() -> AppHost.server.requests.toString().split("POST /favorites/add").length == 4);
        List<List<String>> loads = new ArrayList<>();
        // Records each load's ids in order and turns a DataRequestException from getData into a
        // test failure.
        ResultCallback<CODESObject> collect = response -> {
            List<String> ids = new ArrayList<>();
            try {
                response.getData().getObjects().forEach(object -> ids.add(object.getId()));
            } catch (DataRequestException e) {
                throw new AssertionError(e);
            }
            loads.add(ids);
        };

        manager.loadFavorites(new Endpoint("favorites"), new ContentLoader.Options(0, 0), collect);
        AppHost.runUntil(() -> loads.size() == 1);
        // The second load is asserted on with no wait after it, so its callback must already have
        // run by the time this call returns.
        manager.loadFavorites(new Endpoint("favorites"), new ContentLoader.Options(0, 0), collect);

        assertEquals(3, loads.get(0).size());
        // Both loads must list the same three ids in the same order.
        assertEquals(loads.get(0), loads.get(1));
    }

    @Test
    public void addingUnderTheSameIdAgainReplacesItsRow() {
        AppHost.startToMainIntent();
        ObjectStorage storage = new ObjectStorage(App.instance.services.database);
        Video video = Entities.toClass("{\"type\":\"video\",\"id\":\"v1\",\"primaryId\":\"p1\"}", Video.class);

        storage.addToList(PersistentList.FAVORITES, video, "p1");
        // Adding the same object under the same key p1 a second time must leave one row, not two.
        storage.addToList(PersistentList.FAVORITES, video, "p1");

        assertEquals(1, storage.getStoredList(PersistentList.FAVORITES).size());
    }

    @Test
    public void watchingAFavouriteKeepsItInFavourites() {
        AppHost.startToMainIntent();
        LocalContentManager manager = App.instance.services.localContentManager;
        Video video = Entities.toClass("{\"type\":\"video\",\"id\":\"v1\"}", Video.class);

        manager.addFavorite(video);
        // Adding the favourite to recently watched must not take it out of favourites; each list
        // then holds exactly one entry.
        manager.addToRecentlyWatched(video);

        assertEquals(1, manager.loadStoredList(PersistentList.FAVORITES).size());
        assertEquals(1, manager.getLocalRecentlyWatched().size());
    }
}
