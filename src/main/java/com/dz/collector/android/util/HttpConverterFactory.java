/*
 * Retrofit converter factory that turns a configuration response body into a BeaconResponse.
 * responseBodyConverter reads the whole body as JSON and, depending on whether an events_v3 array
 * is present, hands it to the V1 or V2 parser. Both parsers fill the same BeaconResponse fields
 * (media types, metadata servers, event types, quartile and milestone lists, broker URL, data
 * collector) from different JSON layouts, and the V2 data collector is always port 80 with an
 * empty URL. JSON errors surface as DzRuntimeException, while request and string conversion are
 * left to the base Factory.
 */
package com.dz.collector.android.util;

import android.util.Log;

import com.dz.collector.android.eventtypes.EventType;
import com.dz.collector.android.model.BeaconResponse;
import com.dz.collector.android.model.DataCollector;
import com.dz.collector.android.model.DzRuntimeException;
import com.dz.collector.android.model.Events;
import com.dz.collector.android.model.MediaType;
import com.dz.collector.android.model.MetadataServerType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class HttpConverterFactory extends Converter.Factory {

    private static final String TAG = "HttpConverterFactory";
    /**
     * Key inside the V2 endpoints object whose value becomes the broker URL.
     */
    private static final String EVENTS_IGNEST = "event_ingest";
    /**
     * Port given to every V2 data collector, because the V2 parser reads no data_collector object.
     */
    private static final Integer PORT = 80;

    private static final String EMPTY = "";

    public static final String EVENTS = "events";
    public static final String DATA_COLLECTOR = "data_collector";
    /**
     * V1 key, spelled as the V1 events object carries it; METADATA_V2 is the key used inside the
     * V2 datapoints object.
     */
    public static final String METADATA = "metdata";
    public static final String METADATA_V2 = "metadata";
    public static final String QV_AD = "qv_ad";
    public static final String QV_CONTENT = "qv_content";
    public static final String AM = "am";
    public static final String CM = "cm";
    public static final String OAUTH_TOKEN = "oauth_token";
    public static final String BROKER_URL = "broker_url";
    public static final String CONNECTOR_LIST = "connector_list";
    public static final String CUSTOMER_CODE = "customer_code";
    public static final String CONFIGURATION_ID = "configuration_id";
    public static final String EVENTS_V3 = "events_v3";

    /**
     * Keys from here down are read only by the V2 parser.
     */
    private static final String DATAPOINTS = "datapoints";
    private static final String CONTENT_QV_SEC = "content_qv_sec";
    private static final String AD_QV_SEC = "ad_qv_sec";
    private static final String CONTENT_MILESTONE_PERCENT = "content_milestone_percent";
    private static final String AD_MILESTONE_PERCENT = "ad_milestone_percent";
    private static final String HEARTBEAT_INTERVAL_MS = "heartbeat_interval_ms";
    private static final String ENDPOINTS = "endpoints";

    /**
     * port and url are both required; a missing key or a non-integer port throws JSONException.
     */
    private DataCollector createDataCollector(JSONObject response) throws JSONException {
        DataCollector dataCollector = new DataCollector();
        dataCollector.setPort(response.getInt("port"));
        dataCollector.setUrl(response.getString(AppConstants.URL_JSON_KEY));
        return dataCollector;
    }

    private DataCollector createDataCollectorV2() {
        DataCollector dataCollector = new DataCollector();
        dataCollector.setPort(PORT);
        dataCollector.setUrl(EMPTY);
        return dataCollector;
    }

    /**
     * metdata, types and flux_data must all be present or JSONException is thrown; interval is
     * optional and, when absent, Events keeps its own default.
     */
    private Events createEvents(JSONObject response) throws JSONException {
        Events events = new Events();
        events.setMetdataTypes(createMetadata(response.getJSONArray(METADATA)));
        events.setTypes(createTypes(response.getJSONArray("types")));
        events.setFluxDataTypes(createFluxData(response.getJSONArray("flux_data")));
        if (response.has("interval")) {
            events.setInterval(response.getInt("interval"));
        }
        return events;
    }

    /**
     * Copies the array's strings in order, one entry per element.
     */
    private CopyOnWriteArrayList<String> createFluxData(JSONArray fluxDataJSON) throws JSONException {
        CopyOnWriteArrayList<String> fluxData = new CopyOnWriteArrayList<>();
        if (fluxDataJSON != null) {
            for (int i = 0; i < fluxDataJSON.length(); i++) {
                fluxData.add(fluxDataJSON.getString(i));
            }
        }
        return fluxData;
    }

    private CopyOnWriteArrayList<String> createMetadata(JSONArray metadataJSON) throws JSONException {
        CopyOnWriteArrayList<String> metadata = new CopyOnWriteArrayList<>();
        if (metadataJSON != null) {
            for (int i = 0; i < metadataJSON.length(); i++) {
                metadata.add(metadataJSON.getString(i));
            }
        }
        return metadata;
    }

    /**
     * Each element must be an object with a name. Names that EventType.fromValue maps to UNKNOWN
     * are logged and dropped, so the result can be shorter than the array; for names "a", "bogus",
     * "b" where only "bogus" is unknown, two types come back.
     */
    private CopyOnWriteArrayList<EventType> createTypes(JSONArray typesJSON) throws JSONException {

        CopyOnWriteArrayList<EventType> eventTypes = new CopyOnWriteArrayList<>();
        if (typesJSON != null) {
            for (int i = 0; i < typesJSON.length(); i++) {
                EventType eventType = EventType.fromValue(typesJSON.getJSONObject(i).getString("name"));
                if (EventType.UNKNOWN != eventType) {
                    eventTypes.add(eventType);
                } else {
                    Log.w(TAG, "Unknown event field found in event field:" + typesJSON.getJSONObject(i).getString("name"));
                }
            }
        }
        return eventTypes;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                            Annotation[] annotations,
                                            Retrofit retrofit) {
        // The converter ignores the requested type, so every response this factory is asked about
        // is parsed as a configuration; body.string() reads the whole body at once.
        return body -> {
            try {
                String responseStr = body.string();
                JSONObject response = new JSONObject(responseStr);
                // Only V1 configurations carry an events_v3 array
                if (response.has("events_v3")) {
                    return parseV1Configuration(response);
                } else {
                    return parseV2Configuration(response);
                }
            } catch (JSONException e) {
                throw new DzRuntimeException(e);
            }
        };
    }

    /**
     * V1 layout requires configuration_id, events_v3, events (with metdata, types and flux_data),
     * connector_list, broker_url, customer_code and data_collector; a missing one ends the parse
     * with DzRuntimeException.
     */
    private BeaconResponse parseV1Configuration(JSONObject response) {
        try {
            Log.d(TAG, "responseBodyConverter >> " + response.toString());
            BeaconResponse beaconResponse = new BeaconResponse();
            beaconResponse.setV2Configuration(false);
            beaconResponse.setConfigurationId(response.getString(CONFIGURATION_ID));
            Log.d(TAG, "EVENTS_V3 ARRAY >> " + response.getJSONArray(EVENTS_V3));
            beaconResponse.setMediaTypeList(fillMediaTypeList(response.getJSONArray(EVENTS_V3)));
            beaconResponse.setMetadataServerList(fillMetadataList(response.getJSONObject(EVENTS).getJSONArray(METADATA)));
            beaconResponse.setConnectorList(response.getString(CONNECTOR_LIST));
            beaconResponse.setBrokerUrl(response.getString(BROKER_URL));
            beaconResponse.setCustomerCode(response.getString(CUSTOMER_CODE));
            // The four list keys are optional; when one is absent, that list stays as the new
            // BeaconResponse created it.
            if (response.has(QV_CONTENT)) {
                beaconResponse.getQvContentList().clear();
                beaconResponse.setQvContentList(fillQVList(response.getString(QV_CONTENT)));
            }
            if (response.has(QV_AD)) {
                beaconResponse.getQvAdList().clear();
                beaconResponse.setQvAdList(fillQVList(response.getString(QV_AD)));
            }
            if (response.has(CM)) {
                beaconResponse.getCmList().clear();
                beaconResponse.setCmList(fillQVList(response.getString(CM)));
            }
            if (response.has(AM)) {
                beaconResponse.getAmList().clear();
                beaconResponse.setAmList(fillQVList(response.getString(AM)));
            }
            // Unlike V2, the data collector's port and URL come from the response itself.
            beaconResponse.setDataCollector(createDataCollector(response.getJSONObject(DATA_COLLECTOR)));
            beaconResponse.setEvents(createEvents(response.getJSONObject(EVENTS)));
            return beaconResponse;
        } catch (JSONException e) {
            throw new DzRuntimeException(e);
        }
    }

    /**
     * In V2 the event types come from the datapoints events array, and the interval comes from the
     * caller rather than this object.
     */
    private Events fillV2EventsFluxAndMetadata(JSONObject response, int interval) throws JSONException {
        Events events = new Events();
        events.setMetdataTypes(createMetadata(response.getJSONArray(METADATA_V2)));
        events.setFluxDataTypes(createFluxData(response.getJSONArray("flux_data")));
        events.setTypes(createTypes(response.getJSONArray(EVENTS)));
        events.setInterval(interval);
        return events;
    }

    /**
     * V2 layout requires configuration_id, customer_code, connector_list, a datapoints object
     * (events, metadata, flux_data), heartbeat_interval_ms and endpoints.event_ingest; the
     * quartile and milestone keys are optional.
     */
    private BeaconResponse parseV2Configuration(JSONObject response) {
        try {
            Log.d(TAG, "responseBodyConverter v2 >> " + response.toString());
            BeaconResponse beaconResponse = new BeaconResponse();
            beaconResponse.setV2Configuration(true);
            beaconResponse.setConfigurationId(response.getString(CONFIGURATION_ID));
            beaconResponse.setCustomerCode(response.getString(CUSTOMER_CODE));
            beaconResponse.setConnectorList(response.getString(CONNECTOR_LIST));
            JSONObject datapoints = response.getJSONObject(DATAPOINTS);
            // The same datapoints events array is read twice: here for each element's name and
            // media_types, and again in fillV2EventsFluxAndMetadata for event types by name.
            beaconResponse.setMediaTypeList(fillMediaTypeList(datapoints.getJSONArray(EVENTS)));
            // heartbeat_interval_ms is required here and becomes the Events interval, where V1
            // takes an optional interval from its events object.
            beaconResponse.setEvents(fillV2EventsFluxAndMetadata(datapoints, response.getInt(HEARTBEAT_INTERVAL_MS)));
            // The metadata array is also read twice: as plain strings for Events and here as
            // MetadataServerType entries.
            beaconResponse.setMetadataServerList(fillMetadataList(datapoints.getJSONArray(METADATA_V2)));
            beaconResponse.setBrokerUrl(response.getJSONObject(ENDPOINTS).getString(EVENTS_IGNEST));
            if (response.has(CONTENT_QV_SEC)) {
                beaconResponse.getQvContentList().clear();
                beaconResponse.setQvContentList(fillQVList(response.getString(CONTENT_QV_SEC)));
            }
            if (response.has(AD_QV_SEC)) {
                beaconResponse.getQvAdList().clear();
                beaconResponse.setQvAdList(fillQVList(response.getString(AD_QV_SEC)));
            }
            if (response.has(CONTENT_MILESTONE_PERCENT)) {
                beaconResponse.getCmList().clear();
                beaconResponse.setCmList(fillQVList(response.getString(CONTENT_MILESTONE_PERCENT)));
            }
            if (response.has(AD_MILESTONE_PERCENT)) {
                beaconResponse.getAmList().clear();
                beaconResponse.setAmList(fillQVList(response.getString(AD_MILESTONE_PERCENT)));
            }
            // Fixed port and empty URL, since the V2 layout gives the broker URL through endpoints
            // instead.
            beaconResponse.setDataCollector(createDataCollectorV2());
            return beaconResponse;
        } catch (JSONException e) {
            throw new DzRuntimeException(e);
        }
    }

    /**
     * Each element needs a name and a media_types array; an element that fails is printed and
     * skipped rather than failing the whole parse. For
     * [{"name":"a","media_types":["x"]},{"name":"b"}] the result holds one MediaType, "a" with
     * ["x"].
     */
    private ArrayList<MediaType> fillMediaTypeList(JSONArray jsonArray) {
        ArrayList<MediaType> mediaTypeArrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MediaType mediaType = new MediaType();
            try {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                mediaType.setName(jsonObj.getString("name"));
                JSONArray mediaArray = jsonObj.getJSONArray("media_types");
                ArrayList<String> mediaArrayList = new ArrayList<>();
                for (int j = 0; j < mediaArray.length(); j++)
                    mediaArrayList.add(mediaArray.getString(j));
                mediaType.setMedia_types(mediaArrayList);
                mediaTypeArrayList.add(mediaType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mediaTypeArrayList;
    }

    /**
     * Each readable element becomes a MetadataServerType with that string as its name; an
     * unreadable element is printed and skipped.
     */
    private ArrayList<MetadataServerType> fillMetadataList(JSONArray jsonArray) {
        ArrayList<MetadataServerType> metadataArray = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MetadataServerType metadataServer = new MetadataServerType();
            try {
                String name = jsonArray.getString(i);
                metadataServer.setName(name);
                metadataArray.add(metadataServer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return metadataArray;
    }

    /**
     * The value is a string such as "[10, 30,60]": brackets and whitespace are stripped, giving
     * "10,30,60" and then [10, 30, 60]. Empty elements are skipped, so "[]" gives an empty list. A
     * non-numeric element throws NumberFormatException, which the callers' JSONException handlers
     * do not catch.
     */
    private ArrayList<Long> fillQVList(String string) {
        ArrayList<Long> qv_list = new ArrayList<>();
        // replaceAll removes interior whitespace as well, so "[1 0, 5]" gives 10 and 5, not three
        // numbers.
        for (String num : string.replace("[", "").replace("]", "").replaceAll("\\s+", "").split("\\,"))
            if (!num.isEmpty())
                qv_list.add(Long.parseLong(num));
        return qv_list;
    }

    /**
     * Defers to the base Factory, which returns null, so Retrofit looks for a request converter in
     * its other factories.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                           Annotation[] parameterAnnotations,
                                           Annotation[] methodAnnotations,
                                           Retrofit retrofit) {
        return super.requestBodyConverter(type, parameterAnnotations,
                methodAnnotations, retrofit);
    }

    /**
     * Also defers to the base Factory; a null result lets Retrofit fall back to its default string
     * conversion.
     */
    @Override
    public Converter<?, String> stringConverter(Type type,
                                          Annotation[] annotations,
                                          Retrofit retrofit) {
        return super.stringConverter(type, annotations, retrofit);
    }
}
