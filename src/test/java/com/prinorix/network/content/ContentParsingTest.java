/*
 * Decodes JSON strings through the Gson that VideoSizeUtils.createGson builds, then checks four
 * things: mixed content lists whose element classes follow each object's "type", visitor dispatch
 * on those objects, cue sets split into rolls, and request definitions. The cue test first sets
 * the permissions held by the app's permission manager, because those permissions decide which
 * cues are bypassed.
 */
package com.prinorix.network.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinorix.app.App;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.CODESPlaylist;
import com.prinorix.entity.Collection;
import com.prinorix.entity.Show;
import com.prinorix.entity.Video;
import com.prinorix.entity.cues.Cue;
import com.prinorix.entity.cues.RequestDefinition;

import app.codes.model.util.VideoSizeUtils;
import core.common.visitor.ContentVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentParsingTest {

    /**
     * Every test decodes through this one helper, so all of them exercise the same Gson
     * configuration.
     */
    private static <T> T parse(String json, Class<T> type) {
        return VideoSizeUtils.createGson().fromJson(json, type);
    }

    @Test
    public void listOfMixedContentIsParsedByTypeAndIndexed() {
        // The raw DataContent.class produces an unchecked conversion. The element classes come
        // from each object's "type" value, not from the generic argument.
        DataContent<CODESObject> content = parse("{\"num_results\":4,\"objects\":["
                + "{\"type\":\"video\",\"id\":\"v1\",\"name\":\"First\",\"duration\":90.9},"
                + "{\"type\":\"track\",\"trackId\":\"t1\"},"
                + "{\"type\":\"show\",\"id\":\"s1\",\"child_count\":\"2\"},"
                + "{\"type\":\"playlist\",\"id\":\"p1\"}]}", DataContent.class);

        List<CODESObject> objects = content.getObjects();
        assertEquals(4, content.getObjectCount());
        assertEquals(Video.class, objects.get(0).getClass());
        // The 90.9 second duration gives 90000 ms, so the fraction is dropped before the value is
        // scaled to milliseconds, not rounded.
        assertEquals(90000, ((Video) objects.get(0)).getDurationMillis());
        assertEquals(2, ((Show) objects.get(2)).getChildren());
        assertEquals(CODESPlaylist.class, objects.get(3).getClass());
        // the track is no content object: it gets no index but still counts
        assertEquals(0, ((Video) objects.get(0)).getContentIndex());
        assertEquals(2, ((Show) objects.get(2)).getContentIndex());
        assertEquals(3, ((CODESPlaylist) objects.get(3)).getContentIndex());
    }

    @Test
    public void acceptDispatchesOnlyForItsOwnType() {
        List<String> visits = new ArrayList<>();
        ContentVisitor visitor = new ContentVisitor() {
            public void visitVideo(Video video) { visits.add("video " + video.getId()); }
            public void visitShow(Show show) { visits.add("show " + show.getId()); }
            public void visitCollection(Collection collection) { visits.add("collection " + collection.getId()); }
            public void visitPlaylist(CODESPlaylist playlist) { visits.add("playlist " + playlist.getId()); }
        };
        DataContent<CODESObject> content = parse("{\"objects\":[{\"type\":\"video\",\"id\":\"v\"},{\"type\":\"info\",\"id\":\"i\"},"
                + "{\"type\":\"show\",\"id\":\"s\"},{\"type\":\"collection\",\"id\":\"c\"},{\"type\":\"playlist\",\"id\":\"p\"},"
                + "{\"type\":\"news\",\"id\":\"n\"}]}", DataContent.class);
        for (CODESObject object : content.getObjects()) {
            object.accept(visitor);
        }
        // Visits keep list order, and the "info" and "news" entries add nothing.
        assertEquals("[video v, show s, collection c, playlist p]", visits.toString());
    }

    @Test
    public void cueRollsDropBypassedAndInvalidCuesAndGroupMidRollsBySeek() {
        // Granting "PR" removes every cue that lists "PR" in bypassPermissions. The postroll cue
        // names only "TVOD", which is not held, so it stays and hasPostRoll is true.
        App.instance.services.getPermissionManager().setPermissions(Collections.singleton("PR"));
        CueSetContent cues = parse("{\"objects\":[{"
                + "\"preRoll\":[{\"cueType\":\"ad\",\"seek\":\"0\"},{\"cueType\":\"ad\",\"bypassPermissions\":[\"PR\"]}],"
                + "\"midRoll\":[{\"id\":\"a\",\"cueType\":\"ad\",\"seek\":\"12.345\"},{\"id\":\"b\",\"cueType\":\"ad\",\"seek\":\"12.349\"},"
                + "{\"id\":\"c\",\"cueType\":\"ad\",\"seek\":\"30\"},{\"id\":\"d\",\"cueType\":\"ad\",\"seek\":\"30\",\"bypassPermissions\":[\"PR\"]},"
                + "{\"id\":\"e\",\"cueType\":\"product_offering\",\"seek\":\"40\"}],"
                + "\"postRoll\":[{\"cueType\":\"ad\",\"bypassPermissions\":[\"TVOD\"]}]}]}", CueSetContent.class);

        CueSetContent.CueRolls rolls = cues.getRolls();
        assertEquals(1, rolls.getPreRoll().size());
        // Cue d is bypassed, which leaves a, b, c and the product_offering cue e in the midroll
        // list. Cue e gets no key in the map below.
        assertEquals(4, rolls.getMidRoll().size());
        assertTrue(rolls.hasPostRoll());
        // Keys are seek times in hundredths of a second, truncated. 12.345 and 12.349 both give
        // 1234, so a and b share one key in list order. "30" gives 3000, holding only c.
        Map<Long, List<Cue>> map = rolls.getMidRollMap();
        assertEquals(2, map.size());
        assertEquals("a", map.get(1234L).get(0).getId());
        assertEquals("b", map.get(1234L).get(1).getId());
        assertEquals(1, map.get(3000L).size());
    }

    @Test
    public void requestDefinitionWithoutParametersHasNone() {
        RequestDefinition definition = parse("{\"endpoint\":\"favorites\",\"method\":\"GET\"}", RequestDefinition.class);

        // A missing "parameters" yields an empty map rather than null.
        assertTrue(definition.getParameters().isEmpty());
        // Values keep their JSON order, and the number 1 prints as 1, not as a decimal.
        assertEquals("{a=1, b=x}", parse("{\"parameters\":{\"a\":1,\"b\":\"x\"}}", RequestDefinition.class).getParameters().toString());
    }
}
