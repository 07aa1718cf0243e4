/*
 * Collects playback, ad and custom events, adds timing and bandwidth metrics to each, and hands
 * them to a DZEventProcessor, while static helpers pass session and event metadata through to
 * CommonData. The expected order is init, which creates the app session, CommonEvents, the
 * scheduler, the state machine and the ad listener; then startEventCollector, which creates the
 * processor and starts bandwidth sampling; then initBeaconResponse, which starts the repeating
 * timed task. Subclasses supply configure and onTimer, and onTimer decides per event what reaches
 * the processor. Events go onto the main looper, so onTimer and the processor's addEvent run on
 * the main thread. release stops the timer, scheduler, processor and sampling.
 */
package com.dz.collector.android.collector;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dz.collector.android.connectionmanager.ConnectionClassManager;
import com.dz.collector.android.connectionmanager.ConnectionQuality;
import com.dz.collector.android.eventtypes.EventBuilder;
import com.dz.collector.android.eventtypes.EventType;
import com.dz.collector.android.eventtypes.FluxDataType;
import com.dz.collector.android.model.BeaconResponse;
import com.dz.collector.android.model.DynamicEventsHolder;
import com.dz.collector.android.model.Event;
import com.dz.collector.android.statemachine.State;
import com.dz.collector.android.statemachine.StateMachine;
import com.dz.collector.android.util.DZAppSessionManager;
import com.dz.collector.android.util.DeviceBandwidthSampler;
import com.dz.collector.android.v2.CommonData;
import com.dz.collector.android.v2.EventMessage;
import com.dz.collector.android.v2.plugin.DzPluginAdListener;
import com.dz.collector.android.v2.plugin.DzPluginAdListenerProvider;

import i.j.a.a.a.TimedEventCallback;
import i.j.a.a.a.TimedEventTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DZEventCollector {
    private static final String TAG = "DZEventCollector";
    /**
     * Extra milliseconds added only to the first delay of the repeating timed task.
     */
    private final static int DELAY = 1000 * 4;

    private DzPluginAdListener adListener;
    private ScheduledExecutorService scheduler;
    /**
     * Handle of the repeating task; release cancels it, and it is replaced on each
     * initBeaconResponse call.
     */
    private ScheduledFuture timedJob;
    private CommonEvents commonEvents;
    /**
     * Written by bandwidthListener with each quality change that ConnectionClassManager reports.
     */
    private ConnectionQuality bandwidthState;
    private ConnectionClassManager.ConnectionClassStateChangeListener bandwidthListener;
    private Context context;
    private DZEventProcessor dzEventProcessor;
    private StateMachine stateMachine;

    public void setDzVolumeChangeListener(CommonEvents.DZVolumeChangeListener dzVolumeChangeListener) {
        commonEvents.dzVolumeChangeListener = dzVolumeChangeListener;
    }

    public static void setAppSessionCustomMetadata(Map<String, Object> customMetadata) {
        CommonData.setAppSessionCustomMetadata(customMetadata);
    }

    public static Map<String, Object> getAppSessionCustomMetadata() {
        return CommonData.getAppSessionCustomMetadata();
    }

    public static void updateAppSessionCustomMetadata(String key, String value) {
        CommonData.updateAppSessionCustomMetadata(key, value);
    }

    public static void clearAppSessionCustomMetadata() {
        CommonData.getAppSessionCustomMetadata().clear();
    }

    public static void setPlayerSessionCustomMetadata(Map<String, Object> customMetadata) {
        CommonData.setPlayerSessionCustomMetadata(customMetadata);
    }

    public static Map<String, Object> getPlayerSessionCustomMetadata() {
        return CommonData.getPlayerSessionCustomMetadata();
    }

    public static void updatePlayerSessionCustomMetadata(String key, String value) {
        CommonData.updatePlayerSessionCustomMetadata(key, value);
    }

    public static void clearPlayerSessionCustomMetadata() {
        CommonData.getPlayerSessionCustomMetadata().clear();
    }

    public static void setSecondPlayerSessionCustomMetadata(Map<String, Object> customMetadata) {
        CommonData.setSecondPlayerSessionCustomMetadata(customMetadata);
    }

    public static Map<String, Object> getSecondPlayerSessionCustomMetadata() {
        return CommonData.getSecondPlayerSessionCustomMetadata();
    }

    public static void updateSecondPlayerSessionCustomMetadata(String key, String value) {
        CommonData.updateSecondPlayerSessionCustomMetadata(key, value);
    }

    public static void clearSecondPlayerSessionCustomMetadata() {
        CommonData.getSecondPlayerSessionCustomMetadata().clear();
    }

    public static void setCustomMetadata(JSONArray customMetadata) {
        CommonData.setCustomMetadata(customMetadata);
    }

    /**
     * Each map entry becomes its own one-key object in the array, so {"a":1,"b":"x"} gives
     * [{"a":1},{"b":"x"}] in the map's iteration order. An entry that put rejects is logged and
     * skipped while the rest are kept. A null map leaves the stored metadata unchanged, and an
     * empty map stores an empty array.
     */
    public static void setCustomMetadata(HashMap<String, Object> customMetadata) {
        if (customMetadata != null) {
            JSONArray customMetaDataArray = new JSONArray();
            for (Map.Entry<String, Object> entry : customMetadata.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                JSONObject customData = new JSONObject();
                try {
                    customData.put(key, value);
                    customMetaDataArray.put(customData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            CommonData.setCustomMetadata(customMetaDataArray);
        }
    }

    public static void addMetadataForAppropriateEvent(EventType event, JSONArray jsonArray) {
        CommonData.addMetadataForAppropriateEvent(event, jsonArray);
    }

    public static void addMetadataForAppropriateEvent(EventType event, Map<String, Object> customMetadata) {
        CommonData.addMetadataForAppropriateEvent(event, customMetadata);
    }

    public static void clearMetadataForAppropriateEvent() {
        CommonData.clearMetadataForAppropriateEvent();
    }

    /**
     * Create timed event
     */
    private void createTimedEvent(BeaconResponse beaconResponse) {
        TimedEventCallback callback = new TimedEventCallback(this);
        // Needs init to have created the scheduler, so it cannot follow release without another
        // init. The interval is read as milliseconds: with an interval of 20000 the first run is
        // at 24000 ms, then 44000, 64000 and so on.
        timedJob = scheduler.scheduleAtFixedRate(new TimedEventTask(this, callback), beaconResponse.getEvents().getInterval() + DELAY, beaconResponse.getEvents().getInterval(), TimeUnit.MILLISECONDS);
    }

    public abstract void configure(DynamicEventsHolder dynamicEventsHolder);

    public abstract EventMessage onTimer(EventMessage eventMessage);

    /**
     * Returns the empty string until startEventCollector has created the processor.
     */
    public String getAppSessionID() {
        if (dzEventProcessor != null) {
            return dzEventProcessor.getAppSessionID();
        }
        return "";
    }

    public void init(Context context) {
        this.context = context;
        // The app session is created before anything else so CommonEvents and the processor are
        // built after it exists.
        DZAppSessionManager.createAppSession(context);
        commonEvents = new CommonEvents(context, this);
        // Clears any timer, scheduler, processor and bandwidth registration from an earlier run,
        // so calling init again does not leave two timed tasks or two listeners.
        release();
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // Each init builds a fresh state machine, dropping the previous state.
        stateMachine = new StateMachine(this);
        initAdListener();
    }

    /**
     * Both steps depend on earlier calls: the scheduler comes from init, and dzEventProcessor
     * exists only after startEventCollector.
     */
    public void initBeaconResponse(BeaconResponse beaconResponse) {
        createTimedEvent(beaconResponse);
        dzEventProcessor.setBeaconResponse(beaconResponse);
    }

    public void startEventCollector() {
        // Uses the commonEvents that init built, so init must run first.
        dzEventProcessor = new DZEventProcessor(context, commonEvents);
        dzEventProcessor.initCommonMetadata();
        // Registered here and removed in release; bandwidthState keeps only the latest quality.
        bandwidthListener = bandwidthState -> {
            this.bandwidthState = bandwidthState;
        };
        ConnectionClassManager.getInstance().register(bandwidthListener);
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    public void release() {
        if (timedJob != null) {
            // Passing true interrupts a timed run that is already executing instead of waiting for
            // it to finish.
            timedJob.cancel(true);
            timedJob = null;
        }
        if (scheduler != null) {
            // The scheduler is dropped after shutdown because a shut-down executor accepts no new
            // tasks, so init must create a new one.
            scheduler.shutdown();
            scheduler = null;
        }
        if (dzEventProcessor != null) {
            dzEventProcessor.release();
        }
        // Undoes what startEventCollector registered and started, once.
        if (bandwidthListener != null) {
            ConnectionClassManager.getInstance().remove(bandwidthListener);
            DeviceBandwidthSampler.getInstance().stopSampling();
            bandwidthListener = null;
        }
    }

    /**
     * Does nothing until init has created the state machine.
     */
    public void setState(State newState, long eventTimeStamp, EventMessage event, boolean isTimeout) {
        if (stateMachine != null) {
            stateMachine.setState(newState, eventTimeStamp, event, isTimeout);
        }
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null events and events whose type is null or only whitespace are dropped without logging.
     */
    public void addCustomEvent(Event customEvent) {
        if (customEvent == null) {
            return;
        }
        if (customEvent.getType() == null || customEvent.getType().trim().isEmpty()) {
            return;
        }
        Log.d(TAG, "New custom event posted:" + customEvent.toString());
        // The name is prefixed, so a type of "login" is sent as "custom_login".
        EventMessage customEventMessage = EventBuilder.build("custom_" + customEvent.getType());
        // add custom metadata
        customEventMessage.addCustom(customEvent.getCustomMetadata());
        // The event is built and its custom metadata attached on the calling thread, while onTimer
        // and the hand-off to the processor run later on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            final EventMessage eventMessage1 = addTimedEvent(customEventMessage);
            dzEventProcessor.addEvent(eventMessage1);
        });
    }

    public void addEvent(EventMessage eventMessage) {
        Log.d(TAG, "New event message created:" + eventMessage.toString());
        // The view id is incremented synchronously, before the post, so it changes before this
        // play request is timed and queued. The type match ignores case.
        if (eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.PLAY_REQUEST.getValue()))
            commonEvents.incrementViewId(eventMessage);
        new Handler(Looper.getMainLooper()).post(() -> {
            final EventMessage eventMessage1 = addTimedEvent(eventMessage);
            dzEventProcessor.addEvent(eventMessage1);
        });
    }

    /**
     * Gives the subclass's onTimer the first chance to change or drop the event; a null from
     * onTimer skips every metric and is returned as it is. Otherwise it attaches the current
     * bandwidth, each time-since value from commonEvents and the content error count.
     */
    private EventMessage addTimedEvent(EventMessage eventMessage) {
        EventMessage newEventMessage = onTimer(eventMessage);
        if (newEventMessage != null) {
            newEventMessage.addMetrics(FluxDataType.BANDWITH_KBPS, getCurrentBandwidth());
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_LAST_RENDITION_CHANGE, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_LAST_RENDITION_CHANGE, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_PAUSED, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_PAUSED, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_LAST_HEARTBEAT, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_LAST_HEARTBEAT, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_REQUESTED, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_REQUESTED, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_STARTED, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_STARTED, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_AD_REQUESTED, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_AD_REQUESTED, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_AD_PAUSED, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_AD_PAUSED, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_LAST_AD, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_LAST_AD, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_LAST_MILESTONE, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_LAST_MILESTONE, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_LAST_AD_HEARTBEAT, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_LAST_AD_HEARTBEAT, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_BUFFER_START, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_BUFFER_START, newEventMessage));

            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_SEEK_START, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_SEEK_START, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_AD_BREAK_START, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_AD_BREAK_START, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.TIME_SINCE_AD_BUFFER_START, commonEvents.getTimingEvents(FluxDataType.TIME_SINCE_AD_BUFFER_START, newEventMessage));
            newEventMessage.addMetrics(FluxDataType.NUMBER_OF_ERRORS_CONTENT, commonEvents.getContentNumberOfErrors());

            // Must stay after the reads above, so any timing update it makes for this message
            // cannot change the values already attached to it.
            commonEvents.setTimingEventsTime(newEventMessage);
        }
        return newEventMessage;
    }

    /**
     * Negative readings become 0 and others are cut to whole kbps, so -1.0 gives 0 and 1234.9
     * gives 1234.
     */
    private int getCurrentBandwidth() {
        double downloadBandwidth = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
        if(downloadBandwidth < 0)
            return 0;
        else
            return (int) downloadBandwidth;
    }

    private int getCurrentVolume() {
        AudioManager mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else return 0;
    }

    /**
     * Each part is reset only if it has been created, so this does nothing before init or
     * startEventCollector.
     */
    public void resetValueNewContentSession() {
        if (commonEvents != null) {
            commonEvents.resetValues();
        }
        if (this.dzEventProcessor != null) {
            dzEventProcessor.resetValueNewContentSession();
        }
    }

    public void setPritenixMetadata(JSONArray customMetaDataArray) {
        CommonData.setCustomMetadata(customMetaDataArray);
    }

    public DzPluginAdListener adListener() {
        return adListener;
    }

    /**
     * The provider may return no listener, and then adListener() returns null and no ad events
     * listener is initialised.
     */
    public void initAdListener() {
        adListener = DzPluginAdListenerProvider.getInstance().adListener();
        if (adListener != null) {
            initializeAdEventsListener();
        }
    }

    /**
     * Passes straight to the processor, so startEventCollector must have run first.
     */
    public void setAdvertisingDetails(String advertisingId, boolean limitAdTracking) {
        dzEventProcessor.setAdvertisingDetails(advertisingId, limitAdTracking);
    }

    /**
     * Gives the listener this collector so that it has a collector to work with.
     */
    private void initializeAdEventsListener() {
        adListener.init(this);
    }
}
