/*
 * Builds the payload for one analytics event as named sections: user details, device, geo
 * location, network, video, ad, page, ops metadata, CDN, player, custom and CMCD. It also holds a
 * nested EventV2 that carries metrics and attributes. addMetadata routes each MetadataType to one
 * section through a switch, addCustom and addCustomFromMap fill the custom section, and addMetrics
 * fills the nested event's metrics. The add methods are synchronized on the message and drop null
 * values. A repeated key replaces the earlier value in its map, and Lombok supplies the accessors
 * used throughout.
 */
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
    // addMetrics writes into this object's metrics map and addMetadata writes into its attributes
    // map, so replacing it through setEventV2 sends later adds to the new object and leaves
    // earlier entries out of the message.
    @SerializedName("event")
    private EventV2 eventV2 = new EventV2();
    // VideoType(...), the Lombok setter, getMediaType and getVideoType all read or write this one
    // field, which is separate from the VIDEO_TYPE entry that addMetadata stores in the video
    // section.
    private VideoType videoType;
    // For a boolean field named isAdEvent, Lombok generates isAdEvent() and setAdEvent(), not
    // isIsAdEvent, and the same pattern applies to the next two flags.
    private boolean isAdEvent;
    private boolean isInitiall;
    private boolean isEventFromSecondPlayer;
    // Starts at zero, and within this class only the Lombok-generated setter changes it.
    private int playerErrorNumber = 0;

    /**
     * Add metadata field
     *
     * @param key      type of the metadata, decides the section it goes to
     * @param metadata field to add
     */
    public synchronized void addMetadata(MetadataType key, Object metadata) {
        if (metadata == null) {
            return;
        }
        // Route by the metadata type; types not listed go to the player section
        switch (key) {
            case USER_AGENT:
            case CLIENT_IP:
            case SESSION_START_TIMESTAMP:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case DURATION:
                getVideo().put(key.getValue(), metadata);
                break;
            case LATITUDE:
            case LONGITUDE:
            case CITY:
            case COUNTRY_CODE:
            case REGION_CODE:
            case COUNTRY:
            case REGION:
            case POSTAL_CODE:
            case CONTINENT:
            case CONTINENT_CODE:
            case TIMEZONE_OFFSET:
            case TIMEZONE_NAME:
                getGeoLocation().put(key.getValue(), metadata);
                break;
            case OS:
            case OS_VERSION:
            case ORIENTATION:
            case DEVICE_ID:
                getDevice().put(key.getValue(), metadata);
                break;
            case OS_NAME:
                getDevice().put(key.getValue(), metadata);
                break;
            case SOURCE:
                getVideo().put(key.getValue(), metadata);
                break;
            case TITLE:
                getVideo().put(key.getValue(), metadata);
                break;
            // These six, like the error, seek, heartbeat and startup types further down, go into
            // the nested event's attributes instead of a top-level section of the message.
            case STARTUP_DURATION_TOTAL_MS:
            case STARTUP_DURATION_CONTENT_MS:
            case ABS_SHIFT:
            case MILESTONE_PERCENT:
            case FROM_MILLIS:
            case TO_MILLIS:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case SKIP_TIME_OFFSET_SEC:
                getAd().put(key.getValue(), metadata);
                break;
            case ASN:
            case MOBILE_CONNECTION:
                getNetwork().put(key.getValue(), metadata);
                break;
            case ASN_ORGANIZATION:
                getNetwork().put(key.getValue(), metadata);
                break;
            case CDN:
                getCdn().put(key.getValue(), metadata);
                break;
            case ISP:
            case CONNECTION_TYPE:
                getNetwork().put(key.getValue(), metadata);
                break;
            // This entry lives in the video map and is not linked to the videoType field, so
            // setting one does not change the other.
            case VIDEO_TYPE:
                getVideo().put(key.getValue(), metadata);
                break;
            case ADVERTISING_ID:
            case AD_TRACKING_OPT_OUT:
            case DEVICE_TYPE:
                getDevice().put(key.getValue(), metadata);
                break;
            case DEVICE_NAME:
                getDevice().put(key.getValue(), metadata);
                break;
            case AD_ID:
                getAd().put(key.getValue(), metadata);
                break;
            case ADVERTISER_NAME:
                getAd().put(key.getValue(), metadata);
                break;
            case AD_POSITION:
                getAd().put(key.getValue(), metadata);
                break;
            // Together with EVENT_COUNT and SITE_DOMAIN, this type makes up the page section's
            // entries.
            case DZ_SDK_VERSION:
                getPage().put(key.getValue(), metadata);
                break;
            // Error code and message are stored as attributes of the event, not in the player
            // section where unlisted types fall.
            case ERROR_CODE:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case ERROR_MSG:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case AD_TIME_OFFSET:
                getAd().put(key.getValue(), metadata);
                break;
            case SESSION_ID:
                getUserDetails().put(key.getValue(), metadata);
                break;
            // SID and REQUEST_ID are the only types written to the cmcd section.
            case SID:
                getCmcd().put(key.getValue(), metadata);
                break;
            case PLAYER_HEIGHT:
                getVideo().put(key.getValue(), metadata);
                break;
            case PLAYER_WIDTH:
                getVideo().put(key.getValue(), metadata);
                break;
            case SEEK_END_POINT:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case SEEK_START_POINT:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case VIEW_ID:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case ASSET_ID:
            case FRAME_RATE:
                getVideo().put(key.getValue(), metadata);
                break;
            case HEARTBEAT_COUNT:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case EVENT_COUNT:
                getPage().put(key.getValue(), metadata);
                break;
            case CONTENT_STARTUP_DURATION:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case WRAPPER_SYSTEMS:
                getAd().put(key.getValue(), metadata);
                break;
            case WRAPPER_CREATIVE_IDS:
                getAd().put(key.getValue(), metadata);
                break;
            case WRAPPER_ID:
                getAd().put(key.getValue(), metadata);
                break;
            case AD_SYSTEM:
                getAd().put(key.getValue(), metadata);
                break;
            case AD_CLICK_URL:
                getAd().put(key.getValue(), metadata);
                break;
            case TOTAL_STARTUP_DURATION:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case DEVICE_MFG:
                getDevice().put(key.getValue(), metadata);
                break;
            // This is the only type routed to ops_metadata.
            case SERVER_TS_MILLIS_OFFSET:
                getOps_metadata().put(key.getValue(), metadata);
                break;
            case APP_SESSION_ID:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case APP_SESSION_START_TS_MS:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case CONTENT_SESSION_ID:
                getUserDetails().put(key.getValue(), metadata);
                break;
            case METADATA_TYPE:
                getVideo().put(key.getValue(), metadata);
                break;
            case SITE_DOMAIN:
                getPage().put(key.getValue(), metadata);
                break;
            case AD_DURATION_SEC:
                getAd().put(key.getValue(), metadata);
                break;
            case REQUEST_ID:
                getCmcd().put(key.getValue(), metadata);
                break;
            // CASTING is listed explicitly but ends in the player section, the same place the
            // default branch would put it.
            case CASTING:
                getPlayer().put(key.getValue(), metadata);
                break;
            case AD_BREAK_ID:
                getAd().put(key.getValue(), metadata);
                break;
            case AD_SESSION_ID:
                getAd().put(key.getValue(), metadata);
                break;
            case QUALIFED_VIEW_SEC:
                getEventV2().getAttributes().put(key.getValue(), metadata);
                break;
            case DOWNLOADED:
                getVideo().put(key.getValue(), metadata);
                break;
            // Any type not listed, including constants added to the end of the enum, lands in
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
        for (int i = 0; i < customMetadata.length(); i++) {
            try {
                // getJSONObject throws JSONException when the element is not an object, and the
                // catch below then skips only that element.
                JSONObject metadata = customMetadata.getJSONObject(i);
                Iterator<String> iteratorKey = metadata.keys();
                while (iteratorKey.hasNext()) {
                    String currentKey = iteratorKey.next();
                    // In org.json, get never returns null for an existing key; a JSON null arrives
                    // as the non-null JSONObject.NULL sentinel, so the ConcurrentHashMap accepts
                    // it.
                    Object currentValue = metadata.get(currentKey);
                    // Keys from every object merge into one map and later ones overwrite earlier
                    // ones, so [{"a":1},{"a":2}] leaves a=2.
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
                // A key already in the custom section, for example one added earlier by addCustom,
                // is overwritten.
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

    // Returns the same field as the Lombok-generated getVideoType, under a second name.
    public VideoType getMediaType() {
        return videoType;
    }

    // Lombok's generated equals calls canEqual on the other object. Declared here as public, it
    // accepts any EventMessage, including subclass instances.
    public boolean canEqual(Object o) {
        return o instanceof EventMessage;
    }

    // Replaces the Lombok-generated toString, so printing or logging a message shows none of its
    // identifiers or sections.
    @Override
    public String toString() {
        return "";
    }
}
