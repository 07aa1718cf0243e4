package com.dz.collector.android.v2;

import com.dz.collector.android.eventtypes.FluxDataType;
import com.dz.collector.android.eventtypes.MetadataType;
import com.dz.collector.android.v2.enums.VideoType;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one outgoing analytics event as named sections of key/value maps; each section is
 * serialized under the name given in its annotation.
 */
@SuppressWarnings({"UnusedReturnValue", "UnusedDeclaration"})
@Data
public class EventMessage {
    // The SerializedName annotation supplies the wire name; the field name itself does not appear
    // in the payload.
    @SerializedName("customer_code")
    private String customerCode;
    @SerializedName("configuration_id")
    private String configurationId;
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("connector_list")
    private String connectorList;
    // Section maps are ConcurrentHashMap, so a null key or value passed to put throws
    // NullPointerException; the add methods below guard against it.
    @SerializedName("user_details")
    private ConcurrentHashMap<String, Object> userDetails = new ConcurrentHashMap<>();
    @SerializedName("device")
    private ConcurrentHashMap<String, Object> device = new ConcurrentHashMap<>();
    @SerializedName("geo_location")
    private ConcurrentHashMap<String, Object> geoLocation = new ConcurrentHashMap<>();
    @SerializedName("network")
    private ConcurrentHashMap<String, Object> network = new ConcurrentHashMap<>();
    @SerializedName("video")
    private ConcurrentHashMap<String, Object> video = new ConcurrentHashMap<>();
    @SerializedName("ad")
    private ConcurrentHashMap<String, Object> ad = new ConcurrentHashMap<>();
    @SerializedName("page")
    private ConcurrentHashMap<String, Object> page = new ConcurrentHashMap<>();
    @SerializedName("ops_metadata")
    private ConcurrentHashMap<String, Object> ops_metadata = new ConcurrentHashMap<>();
    @SerializedName("cdn")
    private ConcurrentHashMap<String, Object> cdn = new ConcurrentHashMap<>();
    @SerializedName("player")
    private ConcurrentHashMap<String, Object> player = new ConcurrentHashMap<>();
    @SerializedName("custom")
    private ConcurrentHashMap<String, Object> custom = new ConcurrentHashMap<>();
    @SerializedName("cmcd")
    private ConcurrentHashMap<String, Object> cmcd = new ConcurrentHashMap<>();
    @SerializedName("event")
    private EventV2 eventV2 = new EventV2();
    // The fields below have no wire-name annotation and carry local state about the event rather
    // than payload sections.
    private VideoType videoType;
    private boolean isAdEvent;
    private boolean isInitiall;
    private boolean isEventFromSecondPlayer;
    private int playerErrorNumber = 0;

    /**
     * Add metadata field
     *
     * @param key      type of the metadata, decides the section it goes to
     * @param metadata field to add
     */
    public synchronized void addMetadata(MetadataType key, Object metadata) {
        // Null metadata is dropped here because a ConcurrentHashMap would reject a null value.
        if (metadata == null) {
            return;
        }
        // Route by the enum position; types not listed go to the player section
        switch (key.ordinal()) {
            case 4:
            case 8:
            case 57:
                // Entries are keyed by the type's string value, so a later call with the same type
                // overwrites the earlier value in that section.
                getUserDetails().put(key.getValue(), metadata);
                break;
            case 5:
                getVideo().put(key.getValue(), metadata);
                break;
            case 9:
            case 10:
            case 34:
            case 35:
            case 36:
            case 47:
            case 48:
            case 49:
            case 60:
            case 61:
            case 119:
            case 120:
                getGeoLocation().put(key.getValue(), metadata);
                break;
            case 11:
            case 12:
            case 50:
            case 54:
                getDevice().put(key.getValue(), metadata);
                break;
            case 13:
                getDevice().put(key.getValue(), metadata);
                break;
            case 17:
                getVideo().put(key.getValue(), metadata);
                break;
            case 18:
                getVideo().put(key.getValue(), metadata);
                break;
            case 22:
            case 23:
            case 38:
            case 66:
            case 67:
            case 68:
                // These types go inside the nested event object, not into a top-level section.
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 24:
                getAd().put(key.getValue(), metadata);
                break;
            case 31:
            case 121:
                getNetwork().put(key.getValue(), metadata);
                break;
            case 32:
                getNetwork().put(key.getValue(), metadata);
                break;
            case 33:
                getCdn().put(key.getValue(), metadata);
                break;
            case 37:
            case 51:
                getNetwork().put(key.getValue(), metadata);
                break;
            case 46:
                getVideo().put(key.getValue(), metadata);
                break;
            case 52:
            case 53:
            case 56:
                getDevice().put(key.getValue(), metadata);
                break;
            case 55:
                getDevice().put(key.getValue(), metadata);
                break;
            case 58:
                getAd().put(key.getValue(), metadata);
                break;
            case 63:
                getAd().put(key.getValue(), metadata);
                break;
            case 64:
                getAd().put(key.getValue(), metadata);
                break;
            case 65:
                getPage().put(key.getValue(), metadata);
                break;
            case 69:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 70:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 71:
                getAd().put(key.getValue(), metadata);
                break;
            case 72:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case 74:
                getCmcd().put(key.getValue(), metadata);
                break;
            case 75:
                getVideo().put(key.getValue(), metadata);
                break;
            case 76:
                getVideo().put(key.getValue(), metadata);
                break;
            case 77:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 78:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 79:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case 80:
            case 83:
                getVideo().put(key.getValue(), metadata);
                break;
            case 81:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 82:
                getPage().put(key.getValue(), metadata);
                break;
            case 84:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 85:
                getAd().put(key.getValue(), metadata);
                break;
            case 86:
                getAd().put(key.getValue(), metadata);
                break;
            case 87:
                getAd().put(key.getValue(), metadata);
                break;
            case 88:
                getAd().put(key.getValue(), metadata);
                break;
            case 89:
                getAd().put(key.getValue(), metadata);
                break;
            case 90:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 91:
                getDevice().put(key.getValue(), metadata);
                break;
            case 92:
                getOps_metadata().put(key.getValue(), metadata);
                break;
            case 108:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case 109:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case 110:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case 111:
                getVideo().put(key.getValue(), metadata);
                break;
            case 113:
                getPage().put(key.getValue(), metadata);
                break;
            case 114:
                getAd().put(key.getValue(), metadata);
                break;
            case 115:
                getCmcd().put(key.getValue(), metadata);
                break;
            case 116:
                getPlayer().put(key.getValue(), metadata);
                break;
            case 117:
                getAd().put(key.getValue(), metadata);
                break;
            case 118:
                getAd().put(key.getValue(), metadata);
                break;
            case 122:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case 123:
                getVideo().put(key.getValue(), metadata);
                break;
            // Any ordinal not listed, including constants added to the end of the enum, lands in
            // the player section.
            default:
                getPlayer().put(key.getValue(), metadata);
                break;
        }
    }

    /**
     * Add custom field
     *
     * @param customMetadata array that contains a list of couple key value to add
     */
    public synchronized void addCustom(JSONArray customMetadata) {
        if (customMetadata == null) {
            return;
        }
        // Each array element should be an object of key/value pairs. An element that is not an
        // object, or a key that fails to read, raises a JSONException. That element is skipped and
        // the loop moves on to the next one.
        for (int i = 0; i < customMetadata.length(); i++) {
            try {
                JSONObject metadata = customMetadata.getJSONObject(i);
                Iterator<String> iteratorKey = metadata.keys();
                while (iteratorKey.hasNext()) {
                    String currentKey = iteratorKey.next();
                    Object currentValue = metadata.get(currentKey);
                    // Custom keys share one flat map, so a key repeated across elements keeps the
                    // last value seen.
                    getCustom().put(currentKey, currentValue);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Add custom field from Map
     *
     * @param customMap contains couple key value
     */
    public synchronized void addCustomFromMap(Map<String, Object> customMap) {
        // A null map is ignored. An entry with a null key or value is skipped, because
        // ConcurrentHashMap would reject it.
        if (customMap != null) {
            for (Map.Entry<String, Object> stringObjectEntry : customMap.entrySet()) {
                String key = stringObjectEntry.getKey();
                Object value = stringObjectEntry.getValue();
                if (key == null || value == null) continue;
                getCustom().put(key, value);
            }
        }
    }

    /**
     * Add metrics fields
     *
     * @param metrics object to add
     */
    public synchronized void addMetrics(FluxDataType key, Object metrics) {
        if (metrics == null) {
            return;
        }
        // Metrics go into the nested event object, keyed by the data type's string value. A
        // repeated type replaces the previous value.
        eventV2.getMetrics().put(key.getValue(), metrics);
    }

    /**
     * Update Media Type
     *
     * @param mediaType new media type
     */
    public void VideoType(VideoType mediaType) {
        videoType = mediaType;
    }

    public VideoType getMediaType() {
        return videoType;
    }

    public boolean canEqual(Object o) {
        return o instanceof EventMessage;
    }

    @Override
    public String toString() {
        // An empty string is returned instead of listing fields.
        return "";
    }
}
