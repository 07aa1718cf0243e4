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
        Video video = Entities.toClass("{\"type\":\"video\",\"id\":\"v1\",\"primaryId\":\"p1\",\"name\":\"Stored\"}", Video.class);

        manager.addFavorite(video);

        assertTrue(video.isFavorite());
        AppHost.runUntil(() -> AppHost.server.requests.toString().contains("POST /favorites/add {id=p1}"));
        List<CODESObject> stored = manager.loadStoredList(PersistentList.FAVORITES);
        assertEquals(1, stored.size());
        assertEquals("Stored", ((CODESContentObject) stored.get(0)).getName());
        assertEquals(Video.class, stored.get(0).getClass());

        manager.deleteFavorite("p1");
        assertFalse(video.isFavorite());
        AppHost.runUntil(() -> AppHost.server.requests.toString().contains("POST /favorites/delete {id=p1}"));
        assertTrue(manager.loadStoredList(PersistentList.FAVORITES).isEmpty());
    }
}
