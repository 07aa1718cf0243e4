/*
 * Checks two serialization rules of the event collector. FluxDataType values are written and read
 * by plain Gson under their getValue strings. Null values in a custom map are dropped when the map
 * is copied into an EventMessage.
 */
package com.dz.collector.android;

import static org.junit.Assert.assertEquals;

import com.dz.collector.android.eventtypes.FluxDataType;
import com.dz.collector.android.v2.EventMessage;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class EventDataTest {

    @Test
    public void dataTypesAreWrittenAndReadUnderTheirWireValues() {
        Gson gson = new Gson();
        for (FluxDataType type : new FluxDataType[]{FluxDataType.TIME_SINCE_LAST_HEARTBEAT,
                FluxDataType.TIME_SINCE_LAST_AD_HEARTBEAT, FluxDataType.CONTENT_SESSION_START_TS_MS}) {
            // The expected JSON is the wire value in quotes, and parsing that same string must
            // give back the same constant.
            assertEquals("\"" + type.getValue() + "\"", gson.toJson(type));
            assertEquals(type, gson.fromJson("\"" + type.getValue() + "\"", FluxDataType.class));
        }
    }

    @Test
    public void customMapEntriesWithoutAValueAreSkipped() {
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("season", null);
        custom.put("channel", "news");
        EventMessage message = new EventMessage();
        message.addCustomFromMap(custom);
        assertEquals(Collections.singletonMap("channel", "news"), message.getCustom());
    }
}
