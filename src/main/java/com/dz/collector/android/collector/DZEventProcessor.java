/*
 * Queues player events, stamps them with app-session and playback counters, and hands them to a
 * background thread that enriches, filters and sends each one over HTTP. addEvent runs on the
 * caller's thread: it keeps the app session and play/ad/request counters, persisting them in
 * shared preferences, then puts the event on a blocking queue. EventQueueConsumer takes events off
 * that queue and calls sendEvent, which checks them against the beacon configuration, adds session
 * and common metadata, trims fields the configuration does not list and sends the result.
 * setBeaconResponse must run first, since it builds the connection, starts the consumer and
 * schedules the resend of events stored in SQLite; release stops both.
 */
package com.dz.collector.android.collector;

import android.content.Context;
import android.util.Log;

import com.dz.collector.android.connectionmanager.HTTPConnectionManager;
import com.dz.collector.android.db.EventsFromDbModel;
import com.dz.collector.android.db.SqLiteFunctions;
import com.dz.collector.android.eventtypes.EventType;
import com.dz.collector.android.eventtypes.FluxDataType;
import com.dz.collector.android.eventtypes.MetadataType;
import com.dz.collector.android.model.BeaconResponse;
import com.dz.collector.android.model.MediaType;
import com.dz.collector.android.model.MetadataServerType;
import com.dz.collector.android.util.EventUtils;
import com.dz.collector.android.util.SharedPreference;
import com.dz.collector.android.v2.CommonData;
import com.dz.collector.android.v2.EventMessage;
import com.dz.collector.android.v2.enums.VideoType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DZEventProcessor {

    private static final String TAG = "DZEventProcessor";

    private CommonEvents commonEvents;
    /**
     * Volatile because release writes it on one thread while the consumer loop reads it on
     * another; clearing it is what ends that loop.
     */
    private volatile boolean isCollect = true;

    private BeaconResponse beaconResponse;
    private Thread eventQueueConsumerThread;
    private BlockingQueue<EventMessage> eventQueue;
    /**
     * Set by PLAY_REQUEST and cleared by a source change, PRITENIX_LOADED or PLAYER_READY; while
     * set, addEvent adds view-id metadata.
     */
    private boolean mPlayerRequested = false;
    private boolean mIsPlaybackCompleted = false;
    private Context context;
    private HTTPConnectionManager httpConnectionManager;
    /**
     * Source URL of the previous event, compared in addEvent to spot a new source; starts empty.
     */
    private String mVideoSource = "";
    private Gson gson;
    /**
     * App-session values are restored from shared preferences in the constructor and replaced when
     * addEvent starts a new app session.
     */
    private String appSessionID = "";
    private long numberOfContentPlays = 0;
    private long numberOfAdsPlays = 0;
    private long numberOfContentVideoRequested = 0;
    private long appSessionTimestamp = 0;
    private ScheduledExecutorService offlineDataThread;
    private SqLiteFunctions sqLiteFunctions;
    private long pauseDurationContent =0;
    /**
     * Counts HEARTBEAT events sent since the last resetValueNewContentSession call; it lives only
     * in memory.
     */
    private long heartbeatCount = 0;


    /**
     * Runs on eventQueueConsumerThread and is the only caller of sendEvent, so events go out one
     * at a time in queue order.
     */
    public class EventQueueConsumer implements Runnable {
        @Override
        public void run() {
            while (isCollect) {
                if (commonEvents.initialized) {
                    try {
                        // take blocks until an event arrives; release interrupts it, and because
                        // isCollect is already false by then the loop ends after the log.
                        EventMessage em = eventQueue.take();
                        if (em != null) {
                            sendEvent(em);
                        }
                    } catch (InterruptedException e) {
                        Log.e(TAG, "InterruptedException in eventQueue.take", e);
                    }
                }
            }
        }
    }

    public DZEventProcessor(Context context, CommonEvents commonEvents) {
        this.commonEvents = commonEvents;
        this.context = context;
        appSessionID = SharedPreference.getInstance().getValue(context,"APP_SESSION_ID");
        numberOfContentPlays = SharedPreference.getInstance().getLongValue(context,"NUMBER_OF_CONTENT_PLAYS");
        numberOfAdsPlays = SharedPreference.getInstance().getLongValue(context,"NUMBER_OF_ADS_PLAYS");
        numberOfContentVideoRequested = SharedPreference.getInstance().getLongValue(context,"NUMBER_OF_CONTENT_VIDEO_REQUESTED");
        appSessionTimestamp = SharedPreference.getInstance().getLongValue(context,"APP_SESSION_TIMESTAMP");
        eventQueue = new LinkedBlockingQueue<>();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson turns HashMap values into JSON objects with toString keys, and a null or empty map
        // becomes JSON null instead of an empty object.
        gsonBuilder.registerTypeHierarchyAdapter(HashMap.class, new JsonSerializer<HashMap<?, ?>>() {
            public JsonElement serialize(HashMap<?, ?> map, Type typeOfSrc, JsonSerializationContext context) {
                if (map != null && !map.isEmpty()) {
                    JsonObject object = new JsonObject();
                    for (Map.Entry<?, ?> entry : map.entrySet()) {
                        String key = entry.getKey().toString();
                        Object value = entry.getValue();
                        object.add(key, context.serialize(value));
                    }
                    return object;
                }
                return null;
            }
        });
        gson = gsonBuilder.create();
    }

    /**
     * Must run before any event is sent: it creates the database helper, the consumer thread and
     * the executor, and the connection setup starts the thread and the offline schedule.
     */
    public void setBeaconResponse(BeaconResponse beaconResponse) {
        this.beaconResponse = beaconResponse;
        sqLiteFunctions = new SqLiteFunctions(context);
        eventQueueConsumerThread = new Thread(new EventQueueConsumer());
        offlineDataThread = Executors.newSingleThreadScheduledExecutor();
        // A V2 configuration uses the broker URL as it is; otherwise the broker URL is parsed as
        // JSON holding a "url" field.
        if (this.beaconResponse.isV2Configuration()) {
            createServerConnectionV2();
        } else {
            createServerConnectionV1();
        }
    }

    private void checkForOfflineData() {
        // Flushes stored events on the single scheduler thread, first 10 seconds after start and
        // then every 30 seconds.
        offlineDataThread.scheduleAtFixedRate(
                () -> checkDataAvailability(),
                10000,
                30000,
                TimeUnit.MILLISECONDS
        );
    }

    private void checkDataAvailability() {

        if(sqLiteFunctions.numberOfRows()>0) {
            List<EventsFromDbModel> eventsFromDbModels = sqLiteFunctions.getAllEvents();
            for(int i=0;i<eventsFromDbModels.size();i++) {

                // Each stored row holds an EventMessage as JSON; it is sent and then deleted, so a
                // row is removed once sendMessage returns.
                EventMessage eventMessage = gson.fromJson(eventsFromDbModels.get(i).getEvent(), EventMessage.class);
                httpConnectionManager.sendMessage(eventMessage);
                sqLiteFunctions.deleteEvent(eventsFromDbModels.get(i).getId());

            }
        }

    }

    private void createServerConnectionV2() {
        String brokerUrl = beaconResponse.getBrokerUrl();
        if (!brokerUrl.endsWith("/"))
            brokerUrl += "/";

        httpConnectionManager = new HTTPConnectionManager(brokerUrl,context);
        runConsumerThread();
    }

    private void createServerConnectionV1() {
        String hostname = "";
        try {
            // If this JSON parse or the "url" lookup fails, hostname stays empty and the
            // connection manager is still built with it.
            JSONObject jsonObject = new JSONObject(beaconResponse.getBrokerUrl());
            hostname = jsonObject.getString("url");
            if (!hostname.endsWith("/"))
                hostname += "/";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpConnectionManager = new HTTPConnectionManager(hostname,context);
        runConsumerThread();
    }

    private void runConsumerThread() {
        eventQueueConsumerThread.start();
        checkForOfflineData();
    }

    /**
     * Custom events are accepted only when a metadata server named "custom_events_all" is
     * configured; a null server list rejects them.
     */
    private boolean isMetadataTypeSupported() {
        if (beaconResponse.getMetadataServerList() != null) {
            for (MetadataServerType metadataServerType :
                    beaconResponse.getMetadataServerList()) {
                if (metadataServerType.getName().equals("custom_events_all")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An entry of "na" accepts any value, so a list of ["na"] matches both "ad" and "content"; an
     * empty list matches nothing.
     */
    private boolean isMediaTypeSupported(ArrayList<String> mediaTypeList, String value) {
        for (String mediaType : mediaTypeList) {
            if (mediaType.equalsIgnoreCase(value) || mediaType.equals("na"))
                return true;
        }
        return false;
    }

    /**
     * Custom events depend on the metadata server list; other events use the first configured
     * media type with the same name, tested against "ad" or "content", and an event type absent
     * from that list is rejected.
     */
    private boolean isMediaTypeMatched(EventMessage em) {
        boolean isMatched = false;
        if (em.getEventV2().getType().startsWith("custom_")) {
            isMatched = isMetadataTypeSupported();
        } else if (beaconResponse.getMediaTypeList() != null) {
            for (MediaType mediaType : beaconResponse.getMediaTypeList()) {
                if (mediaType.getName().equals(em.getEventV2().getType())) {
                    if (em.isAdEvent()) {
                        isMatched = isMediaTypeSupported(mediaType.getMedia_types(), "ad");
                    } else {
                        isMatched = isMediaTypeSupported(mediaType.getMedia_types(), "content");
                    }
                    break;
                }
            }
        }
        return isMatched;
    }

    private boolean isValidEvent(EventMessage em) {
        // Custom events skip the type check; any other type must map through EventType.fromValue
        // to one of the configured event types.
        return (em.getEventV2().getType().startsWith("custom_") ||
                (beaconResponse.getEvents().getTypes().contains(EventType.fromValue(em.getEventV2().getType()))));
    }

    private boolean isMatch(EventMessage em, EventType eventType) {
        return em.getEventV2().getType().equals(eventType.getValue());
    }

    private boolean isVideoType(String videoType) {
        return (videoType.equals(VideoType.AD.getValue())) ||
                (videoType.equals(VideoType.CONTENT.getValue()));
    }

    private boolean isVideoTypeAd(String videoType) {
        return videoType.equals(VideoType.AD.getValue());
    }

    /**
     * Runs only on the consumer thread: it rejects events with no connector list, an unconfigured
     * type or an unmatched media type, then enriches, filters and sends the rest.
     */
    private void sendEvent(EventMessage em) {
        if (!hasConnectorList() || !isValidEvent(em) || !isMediaTypeMatched(em))
            return;
        // if common offset_time metadata type does not exist add offset_time metadata
        if (!beaconResponse.getEvents().getMetdataTypes().contains(MetadataType.SERVER_TS_MILLIS_OFFSET)) {
            // An offset of 0 is sent as a null value rather than 0.
            if (CommonEvents.getOffsetTime() == 0) {
                em.addMetadata(MetadataType.SERVER_TS_MILLIS_OFFSET, null);
            } else {

                em.addMetadata(MetadataType.SERVER_TS_MILLIS_OFFSET, CommonEvents.getOffsetTime());
            }
        }

        // The persisted counter is incremented and saved before the event is built, so each sent
        // event takes the next number, and it is used both as the EVENT_COUNT metric and for the
        // event id.
        long eventCount = SharedPreference.getInstance().getLongValue(context,"EVENT_COUNT");
        SharedPreference.getInstance().saveLongValue(context,++eventCount,"EVENT_COUNT");

        if(em.getEventV2() != null && em.getEventV2().getType().equalsIgnoreCase(EventType.HEARTBEAT.toString())) {
            heartbeatCount++;
            em.addMetadata(MetadataType.HEARTBEAT_COUNT,heartbeatCount);
        }


        em.addMetrics(FluxDataType.EVENT_COUNT, eventCount);
        em.addMetadata(MetadataType.SESSION_ID, commonEvents.getSessionId());
        em.addMetrics(FluxDataType.ENGAGEMENT_DURATION, commonEvents.getEngagementTime());
        em.addMetrics(FluxDataType.NUMBER_OF_VIDEOS, commonEvents.getNumberOfVideos());
        em.addMetadata(MetadataType.SESSION_START_TIMESTAMP, commonEvents.getSessionStartTime());

        em.setEventId(getEventID(eventCount));
        em.setCustomerCode(beaconResponse.getCustomerCode());
        em.setConfigurationId(beaconResponse.getConfigurationId());
        em.setConnectorList(beaconResponse.getConnectorList());

        // Common metadata is added after the per-event fields, so for a shared key the value from
        // CommonData replaces the one already set.
        Map<MetadataType, Object> commonMetadata = CommonData.getMetadata();
        for (Map.Entry<MetadataType, Object> metadata :
                commonMetadata.entrySet()) {
            em.addMetadata(metadata.getKey(), metadata.getValue());
        }

        em.addCustom(CommonData.getCustomMetadata());
        if(!CommonData.getAppSessionCustomMetadata().isEmpty()){
            em.addCustomFromMap(CommonData.getAppSessionCustomMetadata());
        }
        if(!CommonData.getPlayerSessionCustomMetadata().isEmpty()){
            em.addCustomFromMap(CommonData.getPlayerSessionCustomMetadata());
        }
        // Second-player custom metadata is added only to events marked as coming from the second
        // player.
        if(em.isEventFromSecondPlayer() && !CommonData.getSecondPlayerSessionCustomMetadata().isEmpty()){
            em.addCustomFromMap(CommonData.getSecondPlayerSessionCustomMetadata());
        }
        // Both "appropriate event" custom payloads are attached only when the event type equals
        // the stored event type.
        if(CommonData.getmAppropriateEventMapCustomMetadata() != null && em.getEventV2().getType().equals(CommonData.getmAppropriateEventType().toString())){
            em.addCustomFromMap(CommonData.getmAppropriateEventMapCustomMetadata());
        }
        if(CommonData.getmAppropriateEventJsonArrayCustomMetadata() != null && em.getEventV2() != null && em.getEventV2().getType().equals(CommonData.getmAppropriateEventType().toString())) {
            em.addCustom(CommonData.getmAppropriateEventJsonArrayCustomMetadata());
        }
        // Filtering runs last, so anything added above, including session and common fields, is
        // dropped unless its key is in the configured metric or metadata types.
        filter(em);
        Log.d(TAG, "Send_Message >> " + em);
        httpConnectionManager.sendMessage(em);
    }

    /**
     * Adds 10000000 so the string has at least eight digits; for eventCount 42 the string is
     * "10000042", the token is characters 1 to 2 ("00"), the counter the last five ("00042"),
     * giving appSessionID + "_00.00042".
     */
    private String getEventID(long eventCount) {
        String eventAttachedString = String.valueOf(eventCount + 10000000);
        String tokenString = eventAttachedString.substring(eventAttachedString.length() - 7, 3);
        String counterString = eventAttachedString.substring(eventAttachedString.length() - 5);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(appSessionID).append("_").append(tokenString).append(".").append(counterString);
        return stringBuilder.toString();
    }

    /**
     * retainAll on each key-set view removes entries from the backing map, so the event is changed
     * in place: metrics keep only configured flux data types, and every other section keeps only
     * configured metadata types.
     */
    private synchronized void filter(EventMessage eventMessage) {
        List fluxDataTypes = Collections.synchronizedList(new ArrayList(beaconResponse.getEvents().getFluxDataTypes()));
        eventMessage.getEventV2().getMetrics().keySet().retainAll(fluxDataTypes);
        List metadataTypes = Collections.synchronizedList(new ArrayList(beaconResponse.getEvents().getMetdataTypes()));
        eventMessage.getEventV2().getAttributes().keySet().retainAll(metadataTypes);
        eventMessage.getUserDetails().keySet().retainAll(metadataTypes);
        eventMessage.getDevice().keySet().retainAll(metadataTypes);
        eventMessage.getGeoLocation().keySet().retainAll(metadataTypes);
        eventMessage.getNetwork().keySet().retainAll(metadataTypes);
        eventMessage.getVideo().keySet().retainAll(metadataTypes);
        eventMessage.getAd().keySet().retainAll(metadataTypes);
        eventMessage.getCdn().keySet().retainAll(metadataTypes);
        eventMessage.getPage().keySet().retainAll(metadataTypes);
        eventMessage.getPlayer().keySet().retainAll(metadataTypes);
    }

    private void sendViewIdMetadata(EventMessage em) {
        // The view id is looked up using the event's own timestamp.
        em.addMetadata(MetadataType.VIEW_ID, commonEvents.getViewId(em.getEventV2().getTimestamp()));
        em.addMetrics(FluxDataType.VIEW_START_TIMESTAMP, commonEvents.getViewIdStartTime());
    }

    /**
     * A null, empty or whitespace-only connector list makes sendEvent drop every event.
     */
    private boolean hasConnectorList() {
        return beaconResponse.getConnectorList() != null &&
                !beaconResponse.getConnectorList().trim().isEmpty();
    }

    /**
     * Called on the producer's thread; null events are ignored, and every other event is queued
     * after session bookkeeping even if sendEvent later rejects it.
     */
    public void addEvent(EventMessage em) {
        if (em != null) {
            String sourceURL = EventUtils.getSourceURL(em);
            if (isMatch(em, EventType.PLAY_REQUEST)) {
                mPlayerRequested = true;
            }
            if (isMatch(em, EventType.PLAYBACK_COMPLETE)) {
                mIsPlaybackCompleted = true;
            }
            if(em.getEventV2() != null) {
                // The first event ever only stores its timestamp; later events compare the current
                // wall clock with the stored event timestamp.
                long timestamp = SharedPreference.getInstance().getLongValue(context,"DZ_LAST_EVENT_TIMESTAMP");
                if(timestamp == 0) {
                    SharedPreference.getInstance().saveLongValue(context,em.getEventV2().getTimestamp(),"DZ_LAST_EVENT_TIMESTAMP");
                } else {
                    long differenceBetweenCurrentTimestamp = System.currentTimeMillis() - timestamp;
                    // For example, a stored timestamp 1,500,000 ms before now gives 25 minutes,
                    // which starts a new app session; 1,140,000 ms gives 19 and keeps the old one.
                    long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceBetweenCurrentTimestamp);
                    // start a new app session after 20 minutes without events
                    if(diffInMinutes >= 20) {
                        // A new app session resets the play and request counters, EVENT_COUNT (so
                        // event IDs restart at 1) and ERROR_NUMBER_CONTENT, and clears the
                        // app-session custom metadata. appSessionTimestamp is saved to preferences
                        // and kept in memory.
                        appSessionID = UUID.randomUUID().toString();
                        numberOfContentPlays = 0;
                        numberOfAdsPlays = 0;
                        numberOfContentVideoRequested = 0;
                        appSessionTimestamp = System.currentTimeMillis();
                        SharedPreference.getInstance().saveLongValue(context,numberOfContentPlays,"NUMBER_OF_CONTENT_PLAYS");
                        SharedPreference.getInstance().saveLongValue(context,numberOfAdsPlays,"NUMBER_OF_ADS_PLAYS");
                        SharedPreference.getInstance().saveLongValue(context,numberOfContentVideoRequested,"NUMBER_OF_CONTENT_VIDEO_REQUESTED");
                        SharedPreference.getInstance().save(context,appSessionID,"APP_SESSION_ID");
                        SharedPreference.getInstance().saveLongValue(context,appSessionTimestamp,"APP_SESSION_TIMESTAMP");
                        SharedPreference.getInstance().saveLongValue(context,0,"EVENT_COUNT");
                        SharedPreference.getInstance().saveLongValue(context,0,"ERROR_NUMBER_CONTENT");
                        DZEventCollector.clearAppSessionCustomMetadata();
                    }
                    // Every event with an EventV2 updates the stored timestamp, so the 20-minute
                    // gap is measured from the last event rather than from the session start.
                    SharedPreference.getInstance().saveLongValue(context,em.getEventV2().getTimestamp(),"DZ_LAST_EVENT_TIMESTAMP");
                }
            }
            // MEDIA_LOADED counts a play, as an ad play or a content play depending on the event.
            if(isMatch(em, EventType.MEDIA_LOADED)) {
                if (em.isAdEvent()) {
                    numberOfAdsPlays++;
                    SharedPreference.getInstance().saveLongValue(context,numberOfAdsPlays,"NUMBER_OF_ADS_PLAYS");
                } else {
                    numberOfContentPlays++;
                    SharedPreference.getInstance().saveLongValue(context,numberOfContentPlays,"NUMBER_OF_CONTENT_PLAYS");
                }
            }

            // Only content MEDIA_REQUEST events are counted; ad requests are not.
            if(isMatch(em, EventType.MEDIA_REQUEST) && !em.isAdEvent()) {
                numberOfContentVideoRequested++;
                SharedPreference.getInstance().saveLongValue(context,numberOfContentVideoRequested,"NUMBER_OF_CONTENT_VIDEO_REQUESTED");
            }

            // These values are added after the session check, so an event that starts a new
            // session already carries the new id and zeroed counters.
            em.addMetadata(MetadataType.APP_SESSION_ID,appSessionID);
            em.addMetadata(MetadataType.APP_SESSION_START_TS_MS,appSessionTimestamp);
            em.addMetrics(FluxDataType.NUMBER_OF_CONTENT_VIDEOS_REQUESTED,numberOfContentVideoRequested);
            em.addMetrics(FluxDataType.NUM_CONTENT_PLAYS,numberOfContentPlays);
            em.addMetrics(FluxDataType.NUMBER_OF_ADS_PLAYED,numberOfAdsPlays);
            // A source other than the previous event's, PRITENIX_LOADED and PLAYER_READY clear the
            // play flags here.
            if (!mVideoSource.equals(sourceURL)
                    || isMatch(em, EventType.PRITENIX_LOADED)
                    || isMatch(em, EventType.PLAYER_READY)) {
                mPlayerRequested = false;
                mIsPlaybackCompleted = false;
            }
            // Saved after the comparison, so the next event is checked against this event's
            // source.
            mVideoSource = sourceURL;
            if (mPlayerRequested)
                sendViewIdMetadata(em);
            eventQueue.add(em);
        }
    }

    public void initCommonMetadata() {
        commonEvents.initCommonMetadata();
    }

    public String getAppSessionID() {
        return appSessionID;
    }

    /**
     * The executor is shut down and isCollect cleared before the interrupt, so the consumer sees
     * the flag when take is interrupted and exits; the connection manager's pending message list
     * is then cleared.
     */
    public void release() {
        if (offlineDataThread != null) {
            offlineDataThread.shutdown();
            offlineDataThread = null;
        }
        isCollect = false;
        if (eventQueueConsumerThread != null) {
            eventQueueConsumerThread.interrupt();
            eventQueueConsumerThread = null;
        }
        if(httpConnectionManager != null) {
            httpConnectionManager.clearEventMessageArrayList();
        }
    }

    /**
     * Resets only the heartbeat counter; app-session counters are kept.
     */
    public void resetValueNewContentSession() {
        heartbeatCount = 0;
    }

    public void setAdvertisingDetails(String advertisingId, boolean limitAdTracking) {
        commonEvents.setAdvertisingDetails(advertisingId, limitAdTracking);
    }
}
