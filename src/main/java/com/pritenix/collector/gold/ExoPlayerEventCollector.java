/*
 * Turns ExoPlayer playback callbacks, IMA ad events passed in by the host, and once-a-second timer
 * ticks into analytics events queued with addEvent. It then enriches every message in onTimer with
 * player metadata and metrics before returning it. The collector registers as both Player.Listener
 * and AnalyticsListener; the Player.Listener overloads and the two seek callbacks carry the logic,
 * and every other AnalyticsListener overload is empty. State moves through shared fields:
 * getPlayerBasicEvents and trackIMAAdEvent set flags and timestamps, the timers add up second
 * counters, and getPlayerMetaData and getPlayerFluxData read them all when a message goes out.
 * init or setPlayer must attach a player before callbacks arrive, because several handlers use
 * player without a null check.
 */
package com.pritenix.collector.gold;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dz.collector.android.collector.CommonEvents;
import com.dz.collector.android.collector.DZEventCollector;
import com.dz.collector.android.eventtypes.EventBuilder;
import com.dz.collector.android.eventtypes.EventType;
import com.dz.collector.android.eventtypes.FluxDataType;
import com.dz.collector.android.eventtypes.MetadataType;
import com.dz.collector.android.model.DynamicEventsHolder;
import com.dz.collector.android.v2.EventMessage;
import com.dz.collector.android.v2.enums.AbsShift;
import com.dz.collector.android.v2.enums.PlayerState;
import com.dz.collector.android.v2.enums.StreamingType;
import com.dz.collector.android.v2.enums.VideoType;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Most of the listener overrides are empty and exist only to satisfy the two interfaces. Every
 * event is built with the current playheadPosition, which only the engagement tick refreshes, so
 * an event carries the playhead from the last tick rather than from the exact moment it was
 * raised.
 */
public class ExoPlayerEventCollector extends DZEventCollector implements Player.Listener, AnalyticsListener, CommonEvents.DZVolumeChangeListener {

    private Format format;
    private AsyncTask<Void, Void, Void> getAdId;
    /**
     * Each Timer owns its own background thread. A null field means that timer is stopped, and the
     * start methods check exactly that before creating a new one.
     */
    private Timer engagementTimer, playbackTimer, startupDurationTimer, adsDurationTimer;
    /**
     * Polls every 500 ms while the player buffers and sets itself back to null once buffering
     * ends, so a non-null value means a buffer interval is being measured.
     */
    public Timer bufferTimer;
    /**
     * A TimerTask can be scheduled only once, so every cancel or reset helper nulls its task and
     * the matching init method then builds a fresh one.
     */
    private TimerTask engagementTimerTask, bufferTimerTask, playbackTimerTask, startupDurationTimerTask, adsDurationTimerTask;
    public ExoPlayer player;
    /**
     * Playhead in seconds that every built event carries. extractPlayerDataOnTimerTick refreshes
     * it once a second through getPlayheadPosition, and reset sets it back to 0.
     */
    public float playheadPosition = 0;
    public int bufferFillPercentage = 0;
    /**
     * Rendition size stored by onVideoSizeChanged and reported as RENDITION_HEIGHT and
     * RENDITION_WIDTH, plus a name built from the height, such as 720p.
     */
    private int resolutioHeight = 0, resolutioWidth = 0;
    private String oldSource = "";
    private Context context;
    private AdvertisingIdClient.Info adInfo = null;
    private String[] wrapperId, wrapperCreativeIds, wrapperAdSystem;
    /**
     * isFirstResize lets the first video size after a reset be stored without an event.
     * isPlayerReady is set on the first ready state and cleared by reset or when
     * getPlayerStateFluxData sees the ended state.
     */
    private boolean isFirstResize = false, isPlayerReady = false;
    private boolean isPlay = false;
    /**
     * True until the ready branch has sent its single IDLE event after a reset; buffering before
     * the player was ever ready also clears it, which suppresses that IDLE.
     */
    private boolean isIdle = true;
    /**
     * Surface size from onSurfaceSizeChanged, sent as PLAYER_HEIGHT and PLAYER_WIDTH.
     */
    private int mPlayerHeight = 0, mPlayerWidth= 0;
    /**
     * True once the first-ready block of getPlayerBasicEvents has run for the current media. It is
     * sent as READY_STATE, and trackIMAAdEvent ignores every ad event while it is false.
     */
    private boolean mReadyState = false;
    /**
     * Set by the first-ready block and cleared on ended. handleStreamingTypeAndProtocol adds no
     * streaming details while it is false.
     */
    private volatile boolean playerReadyTriggered = false;
    private boolean mControls = false;
    private boolean mLoop = false;
    /**
     * Set only by the repeat-mode callback. Until then getPlayerMetaData adds no LOOP metadata at
     * all.
     */
    private boolean mSendLoop = false;
    public float mPlaybackSpeed = 0;
    /**
     * Playback speed read from the player on each parameters change and sent as
     * DEFAULT_PLAYBACK_RATE.
     */
    private float defaultPlaybackRate = 0;
    /**
     * Milliseconds, refreshed once a second on the main looper by the playback timer and passed to
     * the milestone check. getDuration keeps the duration at 0 while an ad plays.
     */
    public long mDuration = Constants.VALUE_LONG_0;
    public long mCurrentPosition =  Constants.VALUE_LONG_0;
    /**
     * Last derived state, sent as the PLAYER_STATE metric of every enriched message. The state
     * callbacks, the IMA handler and getPlayerStateFluxData all write it.
     */
    private PlayerState playerState = PlayerState.IDLE;
    /**
     * Switched between AD and CONTENT by getVideoType on each playback tick. Content playback
     * seconds and the content startup counter only count under CONTENT.
     */
    private VideoType videoType = VideoType.CONTENT;;
    /**
     * Created in configure on the calling thread's looper. reset only removes its pending
     * callbacks.
     */
    private Handler seekHandler;
    private Runnable runnable;
    public Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private boolean isPlaybackCompleted = false;
    /**
     * Set 500 ms after the first ready state, together with the live flag, the streaming type and
     * the protocol. Until then getPlayheadPosition returns 0 and most streaming metadata is held
     * back.
     */
    private volatile boolean isMediaLoaded = false;
    /**
     * One-shot flags for PLAYBACK_START, PLAY and PLAYING. reset and resetOnUriChange clear them
     * so a new source sends them again; sentPlaying is also cleared on pause, so a resume sends
     * PLAYING again.
     */
    private boolean sentPlaybackStart = false;
    private boolean isSendPlayEvent = false;
    private boolean sentPlaying = false;
    private boolean isLiveContentPlaying = false;
    /**
     * Protocol derived by CollectorDataHelper from the source URL when MEDIA_LOADED fires. While
     * it is empty, STREAMING_PROTOCOL is left out.
     */
    private String streamingProtocol = "";
    /**
     * Set by handleMediaRequestEvent and cleared on ended. Buffering before it is set, such as the
     * initial load, produces no BUFFER_START or STALL_START.
     */
    private boolean mediaRequested = false;
    /**
     * True while the details of the current ad are captured. The completion case of the IMA switch
     * clears it so the next ad event reads the next ad.
     */
    private boolean adRoleTypeFetched = false;
    /**
     * Roll type "pre", "mid" or "post", taken from the pod index. previousAdRolleType remembers
     * the last one so that a change of roll opens a new ad session id.
     */
    private String adRolleType = "";
    private String previousAdRolleType = "";
    private double adDuration = 0;
    private String adSystem = "";
    private int adTimeOffset = 0, skipTimeOffset = 0;
    /**
     * Details of the last captured ad. They are kept across ads and sent on every message once
     * non-empty, content messages included.
     */
    private String adCreativeID = "", adID = "", advertiserName = "", adClickUrl = "";
    /**
     * The rendition fields hold the time of the last RENDITION_CHANGE and the elapsed time derived
     * from it. timeSinceLastAdHeartbeat is sent as it stands.
     */
    private long timeSinceLastAdHeartbeat = Constants.VALUE_LONG_0, rendetionChangeTriggered = Constants.VALUE_LONG_0, timeSinceLastRendetionChange = Constants.VALUE_LONG_0;
    /**
     * numberOfAdsRequested grows in the IMA case that sends AD_BREAK_START. numberOfAdsError
     * counts IMA errors and is added to the player error count in NUM_ERRORS.
     */
    private int numberOfAdsRequested = 0, numberOfAdsError = 0;
    /**
     * Each pair holds a trigger timestamp in epoch milliseconds and the elapsed value computed
     * from it when a message is enriched. A zero trigger reports 0 elapsed.
     */
    private long timeSinceAdBreakStart = 0, timeSinceAdBreakStartTriggered = 0;
    private long timeSinceAdRequested = 0, timeSinceAdRequestedTriggered = 0;
    private long timeSinceAdStarted = 0, timeSinceAdStartedTriggered = 0;
    private long timeSinceLastAd = 0, timeSinceLastAdTriggered = 0;
    private long timeSinceLastAdCompleted = 0;
    private long pauseDurationAds = 0; // in seconds
    /**
     * Read by the ads duration task, which adds one ad pause second per tick while this is set.
     */
    private boolean pauseAdTriggered = false;
    /**
     * Seconds of ad playback added by the ads timer until playbackDurationAdsFinished is set, and
     * reported converted to milliseconds. reset does not clear it.
     */
    private long playbackDurationAds = 0;
    private long playbackStallCountAds = 0;
    private long timeSinceAdBufferStartTriggered = 0, timeSinceAdBufferStart = 0;
    private boolean playbackDurationAdsFinished;
    /**
     * Milliseconds from the last ad buffer start to the next IMA event that closes it. Each new
     * value replaces the earlier one rather than adding to it.
     */
    private long adBufferDuration = 0;
    /**
     * Random UUID string assigned in getPlayerMetaData the first time a source is seen, on a
     * source change, and on the first event after a completion. The last two assignments are
     * skipped while an ad plays.
     */
    private String contentSessionId = "";
    /**
     * Set when a content PLAYBACK_COMPLETE passes through getPlayerMetaData. While it is set,
     * onTimer withholds every non-custom event except the types that shouldUnlockEvents uses to
     * clear it.
     */
    private boolean rejectEvents = false;
    /**
     * Set by resetOnUriChange and never cleared in this class, so PLAYER_READY goes out only for
     * the first source.
     */
    private boolean uriSourceChanged = false;
    /**
     * Marks that a PLAYBACK_COMPLETE went through. The next other event for the same source then
     * starts a new content session.
     */
    private boolean playbackCompleteTriggered =false;
    /**
     * Epoch-millisecond start of the current content session, sent as CONTENT_SESSION_START_TS_MS.
     * It is restamped when a pre-roll finishes before any content second was counted.
     */
    private long contentSessionTimestamp = 0;
    /**
     * Starts true, so heartbeats are dropped until PLAY, PLAYBACK_START or a resume clears it.
     * Pause, stop and ended set it again.
     */
    private boolean rejectHeartbeat= true;
    /**
     * External switch. When false, onTimer withholds every non-custom event.
     */
    private boolean startRecordingEvents = true;
    /**
     * Stamped by onSeekStarted and read by getPlayerFluxData for TIME_SINCE_SEEK_START.
     */
    private long timeSinceSeekStartTriggered =0;
    private boolean seekStartTriggered = false;
    /**
     * Epoch milliseconds of the last STALL_START. The buffer task measures stall time from it.
     */
    public long timeStallStartTriggered =0;
    private int playbackStallCount = 0;
    /**
     * Stamped with BUFFER_START. The buffer task measures buffer time from it and stamps the end
     * field.
     */
    public long timeBufferStartTriggered =0;
    public long timeBufferEndTriggered = 0;
    private boolean bufferStartTriggered =false;
    /**
     * Stamps of the last milestone in general and of the last ad milestone. The two flags are set
     * once a MILESTONE message has been enriched, and they start the elapsed reporting.
     */
    private long timeSinceMilestoneTriggered = 0, timeSinceADMilestoneTriggered = 0;
    private boolean milestoneTriggered = false, milestoneADTriggered = false;
    private long playbackStartTriggered = 0;
    /**
     * Total milliseconds spent buffering, added up over buffer intervals by the buffer task.
     */
    public long bufferDurationContent = 0;
    /**
     * Total milliseconds from each stall start to the end of its buffer interval.
     */
    public long stallDuration = 0;
    private long contentPlaybackDuration = 0, pauseDurationContent = 0; // in seconds
    /**
     * Set by onIsPlayingChanged. One pause second is counted per engagement tick while this is set
     * and no ad plays.
     */
    private boolean isPlayerPaused = false;
    private int errorCodeContent = 0, playerErrorNumber = 0;
    private String errorCodeContentMessage = "", audioTrackLang = "", currentMediaTitle = "", currentMediaSubtitle = "";
    private String advertisingID="", adSessionId="", adBreakId="";
    /**
     * Source URL last seen by getPlayerMetaData. Comparing against it detects a source change
     * there and in uriChanged.
     */
    private String previousSource = "";
    /**
     * sourceCatched marks that the first source was seen. defaultMuted marks that defMuted, the
     * default mute value, has been sampled.
     */
    private boolean sourceCatched = false, pauseTriggered = false, defaultMuted = false, isMuted = false, defMuted=false;
    /**
     * A percentage from generateContentMileStoneEvents is never negative, so starting at -1 means
     * the first milestone is never treated as already sent.
     */
    private long lastMilestonePosition = -1;
    /**
     * Guards only the writes in setPlayingAd.
     */
    private final Object lock = new Object();
    private boolean isPlayingAd = false;

    /**
     * Bitrate value seen by the last checkBitrateValue call, used as the baseline for the next
     * comparison.
     */
    private long initialVideoBitarte = Constants.VALUE_LONG_0;

    /**
     * Player position in milliseconds when the seek started, sent as SEEK_START_POINT on SEEK_END.
     */
    private long seekStartValue = Constants.VALUE_LONG_0;

    /**
     * Counted in seconds, one per startup tick, and converted with TimeUnit.SECONDS.toMillis when
     * reported. Three ticks are sent as 3000.
     */
    private int startupDurationTotalMS = 0, startupDurationContentMS = 0;

    /**
     * Live or VOD value set in the MEDIA_LOADED callback. A VOD value also makes the duration part
     * of the metadata.
     */
    private String streamingType = "";

    /**
     * Whole playhead seconds at which a content QUALIFIED_VIEW is sent. configure copies these
     * values from the DynamicEventsHolder.
     */
    private ArrayList<Long> qvContentList = new ArrayList<>();

    /**
     * Whole playhead seconds at which an ad QUALIFIED_VIEW is sent.
     */
    private ArrayList<Long> qvADList = new ArrayList<>();

    /**
     * Percentages of the duration at which a content MILESTONE is sent.
     */
    private ArrayList<Long> cmList = new ArrayList<>();

    /**
     * Percentages at which an ad MILESTONE is sent.
     */
    private ArrayList<Long> amList = new ArrayList<>();
    /**
     * False until the first successful bitrate read. That read only sets the baseline and sends no
     * RENDITION_CHANGE.
     */
    private boolean fetchedBitrate = false;
    /**
     * Starts the advertising-id lookup in the background and creates seekHandler on the calling
     * thread's looper. It replaces the four trigger lists with the holder's values, so a second
     * call drops the earlier triggers. The first event queued here is marked initial, which makes
     * getPlayerMetaData skip the content session id, the metadata type and the streaming details
     * for it.
     */
    @Override
    public void configure(DynamicEventsHolder dynamicEventsHolder) {
        getAdId = new GetAdId().execute();
        seekHandler = new Handler();
        qvContentList.clear();
        qvContentList.addAll(dynamicEventsHolder.getQvContentList());
        qvADList.clear();
        qvADList.addAll(dynamicEventsHolder.getQvAdList());
        cmList.clear();
        cmList.addAll(dynamicEventsHolder.getCmList());
        amList.clear();
        amList.addAll(dynamicEventsHolder.getAmList());

        EventMessage eventMessage = EventBuilder.build(EventType.PRITENIX_LOADED, playheadPosition);
        eventMessage.setInitiall(true);
        addEvent(eventMessage);
    }

    /**
     * Runs getIdThread in doInBackground, off the main thread, because the advertising-id lookup
     * blocks. The private constructor means only this class creates it.
     */
    public class GetAdId extends AsyncTask<Void, Void, Void> {
        private GetAdId() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            getIdThread();
            return null;
        }
    }

    /**
     * Runs the base init with the context, clears per-playback state through reset, and overrides
     * the player version unless the given one is null or empty. It then moves the listeners and
     * reads the title, which also starts the playback timer when it is stopped. Finally it
     * registers itself for volume callbacks and returns itself for chaining.
     */
    public ExoPlayerEventCollector init(ExoPlayer player, Context context,
                                        String appPlayerVersion) {
        super.init(context);
        reset();
        this.context = context;
        if (!TextUtils.isEmpty(appPlayerVersion))
            Constants.PLAYER_VERSION = appPlayerVersion;
        // Moves listener registration from any previous player to the new one. A null player
        // leaves the old player detached but still referenced.
        if (this.player != null) {
            this.player.removeListener(this);
            this.player.removeAnalyticsListener(this);
        }
        if (player!= null) {
            this.player = player;
            this.player.addListener(this);
            this.player.addAnalyticsListener(this);
        }
        getCurrentMediaTitle();
        setDzVolumeChangeListener(this);
        return this;
    }

    @Override
    public void onVolumeChanged(float volume) {
        if (player.getVolume() == 0.0) {
            isMuted = true;
            EventType eventType = EventType.MUTE;
            addEvent(EventBuilder.build(eventType, playheadPosition));
        } else if (isMuted && player.getVolume() > 0.0) {
            isMuted = false;
            EventType eventType = EventType.UNMUTE;
            addEvent(EventBuilder.build(eventType, playheadPosition));
        }
        EventType eventType = EventType.VOLUME_CHANGE;
        addEvent(EventBuilder.build(eventType, playheadPosition));
    }

    @Override
    public void onVolumeChange(int volume) {
        if (player != null) {
            player.setDeviceVolume(volume);
        }
        EventType eventType = EventType.VOLUME_CHANGE;
        addEvent(EventBuilder.build(eventType, playheadPosition));
    }


    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        for (int i = 0; i < tracks.getGroups().size(); i++) {
            String trackLangBuffer = tracks.getGroups().get(i).getTrackFormat(0).language;
            if (trackLangBuffer != null) {
                if (!TextUtils.isEmpty(trackLangBuffer) && !trackLangBuffer.equalsIgnoreCase("und")) {
                    audioTrackLang = trackLangBuffer;
                    return;
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        String videoUrl = getSourceURL();
        if (isFirstResize) {
            if (videoUrl.isEmpty() || oldSource.equals(videoUrl)) {
                resolutioHeight = videoSize.height;
                resolutioWidth = videoSize.width;
                EventType eventType = EventType.BITRATE_CHANGE;
                addEvent(EventBuilder.build(eventType, playheadPosition));
                return;
            }
        }
        resolutioHeight = videoSize.height;
        resolutioWidth = videoSize.width;
        isFirstResize = true;
    }



    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        this.mPlayerHeight = height;
        this.mPlayerWidth = width;
    }


    @Override
    public void isMuted(int volume, boolean isMuted) {
        if (isMuted) {
            EventType eventType = EventType.MUTE;
            addEvent(EventBuilder.build(eventType, playheadPosition));
        } else {
            EventType eventType = EventType.UNMUTE;
            addEvent(EventBuilder.build(eventType, playheadPosition));
        }
    }




    /**
     * State machine fed by onPlaybackStateChanged. startEventTimer first queues a refresh of
     * playerState on the main looper. The switch then sends the events for each state. The tail
     * handles the ready state, or marks PAUSED when the player leaves a playing ready state, and
     * mControls is cleared on every call.
     */
    public void getPlayerBasicEvents(int playbackState) {
        startEventTimer();
        switch (playbackState) {
            case 1: { // idle
                playerState = PlayerState.IDLE;
                EventType eventType = EventType.IDLE;
                addEvent(EventBuilder.build(eventType, playheadPosition));
                break;
            }
            case 4: { // ended
                // Ending sends STOP, then PLAYBACK_COMPLETE, stops the engagement and playback
                // timers, and clears the request, load and ready flags. A later ready state
                // therefore reruns the first-ready block, but sentPlaybackStart and
                // isSendPlayEvent stay set, so PLAY and PLAYBACK_START are not repeated.
                // isPlaybackCompleted stops milestone checks until the next ready state.
                EventType eventStop = EventType.STOP;
                addEvent(EventBuilder.build(eventStop, playheadPosition));
                playerState = PlayerState.IDLE;
                EventType eventType = EventType.PLAYBACK_COMPLETE;
                addEvent(EventBuilder.build(eventType, playheadPosition));
                resetEngagementTimer();
                resetPlaybackTimer();
                playerReadyTriggered = false;
                rejectHeartbeat = true;
                mediaRequested = false;
                isMediaLoaded = false;
                mReadyState = false;
                isPlay = false;
                isPlaybackCompleted = true;
                break;
            }
            case 3: { // ready
                // Clearing the completed flag lets milestones resume. The engagement timer start
                // does nothing when the timer already runs, and the IDLE event goes out at most
                // once per reset.
                isPlaybackCompleted = false;
                startEngagementTimer();
                if (isIdle) {
                    isIdle = false;
                    playerState = PlayerState.IDLE;
                    EventType eventType = EventType.IDLE;
                    addEvent(EventBuilder.build(eventType, playheadPosition));
                }
                if (!isPlayerReady && playbackState != 4) {
                    playerState = PlayerState.IDLE;
                    isPlayerReady = true;
                }
                break;
            }
            case 2: { // buffering
                // Buffering only counts once MEDIA_REQUEST has been sent and the source is
                // unchanged, so the initial load and buffering after a source change send no
                // buffer events. BUFFER_START is stamped now, and STALL_START follows 200 ms later
                // and provides the stall start time.
                playerState = PlayerState.BUFFERING;
                if (mediaRequested && !uriChanged()) {
                    addEvent(EventBuilder.build(EventType.BUFFER_START, playheadPosition));
                    timeBufferStartTriggered = System.currentTimeMillis();
                    // This Handler binds to the looper of the thread that delivers the callback.
                    // The delayed STALL_START is queued whether or not buffering is still going on
                    // 200 ms later, and it adds one stall each time.
                    new Handler().postDelayed(() -> {
                        EventType eventType = EventType.STALL_START;
                        addEvent(EventBuilder.build(eventType, playheadPosition));
                        playbackStallCount = playbackStallCount + 1;
                        timeStallStartTriggered = System.currentTimeMillis();
                    }, 200);
                    // Only one buffer poll runs at a time. A buffering state that arrives while it
                    // runs only restamps the start, so the interval is measured from the latest
                    // BUFFER_START. For example, a start at 10,000 ms and a poll that sees another
                    // state at 12,300 ms adds 2,300 ms.
                    if (bufferTimer == null) {
                        bufferTimer = new Timer();
                        initBufferTimerTask();
                        bufferTimer.schedule(bufferTimerTask, 10, 500);
                    }
                    // Buffering before the player was ever ready keeps the state at IDLE and
                    // suppresses the later single IDLE event.
                    if (!isPlayerReady) {
                        playerState = PlayerState.IDLE;
                        isIdle = false;
                    }
                }
                break;
            }
            default:
                break;
        }

        if (playbackState == 3) {
            // mReadyState makes this first-ready block run once per media. resetOnUriChange and
            // reset clear it, so a new source sends PLAYER_READY, MEDIA_REQUEST and PLAY_REQUEST
            // again; ended clears it too, for a replay of the same source.
            if (!mReadyState) {
                mReadyState = true;
                playerReadyTriggered = true;
                // Within the block, PLAYER_READY goes first, then MEDIA_REQUEST, which also starts
                // the startup timer, then PLAY_REQUEST. A new content session is stamped and its
                // stall total zeroed only when no session id exists yet.
                handlePlayerReadyEvent();
                handleMediaRequestEvent();
                if(TextUtils.isEmpty(contentSessionId)) {
                    getCurrentMediaTitle();
                    resetValueNewContentSession();
                    contentSessionTimestamp = System.currentTimeMillis();
                    stallDuration = 0;
                }
                playerState = PlayerState.IDLE;
                EventType eventType = EventType.PLAY_REQUEST;
                addEvent(EventBuilder.build(eventType, playheadPosition));
                // Only this delayed callback sets isMediaLoaded, the live flag, the streaming type
                // and the protocol. Messages enriched during the 500 ms before it carry no
                // streaming details and a zero playhead.
                new Handler().postDelayed(() -> {
                    EventType eventMediaLoaded = EventType.MEDIA_LOADED;
                    addEvent(EventBuilder.build(eventMediaLoaded, playheadPosition));
                    isMediaLoaded = true;
                    isLiveContentPlaying = isLiveContent();
                    if (isLiveContentPlaying) streamingType = StreamingType.LIVE.getValue();
                    else streamingType = StreamingType.VOD.getValue();
                    checkStreamingProtocol();
                }, 500);
            }
            // A ready state after playback started, with the position inside the media, only
            // reports PLAYING. Otherwise PLAY is sent once per reset and heartbeats are let
            // through.
            if (mCurrentPosition > Constants.VALUE_LONG_0 && mCurrentPosition != mDuration && sentPlaybackStart) {
                playerState = PlayerState.PLAYING;
            } else if (!isSendPlayEvent) {
                isSendPlayEvent = true;
                playerState = PlayerState.PLAYING;
                rejectHeartbeat = false;
                EventType eventType = EventType.PLAY;
                addEvent(EventBuilder.build(eventType, playheadPosition));
            }

            // Scheduled on every ready state, but each flag acts only once. The 550 ms delay
            // places it after the 500 ms MEDIA_LOADED callback queued in the same call, so
            // PLAYBACK_START normally follows MEDIA_LOADED. isPlay, set here, lets
            // getPlayerStateFluxData report PLAYING.
            new Handler().postDelayed(() -> {
                if (!sentPlaybackStart) {
                    sentPlaybackStart = true;
                    playerState = PlayerState.PLAYING;
                    rejectHeartbeat = false;
                    playbackStartTriggered = System.currentTimeMillis();
                    EventType eventType = EventType.PLAYBACK_START;
                    addEvent(EventBuilder.build(eventType, playheadPosition));
                }
                if (!sentPlaying) {
                    sentPlaying = true;
                    playerState = PlayerState.PLAYING;
                    EventType eventType = EventType.PLAYING;
                    addEvent(EventBuilder.build(eventType, playheadPosition));
                    rejectHeartbeat = false;
                }
                isPlay = true;
            }, 550);
        } else if (isPlay && playbackState != 4) {
            playerState = PlayerState.PAUSED;
            isPlay = false;
        }
        mControls = false;
    }

    /**
     * Any repeat mode other than off counts as looping. Only a call with isFrom true, as from
     * onRepeatModeChanged, makes getPlayerMetaData send the LOOP flag, and it keeps sending it
     * from then on.
     */
    public void getRepeatMode(int repeatMode, boolean isFrom) {
        switch (repeatMode) {
            case 0: { // off
                mLoop = false;
                break;
            }
            case 1: { // one
                mLoop = true;
                break;
            }
            case 2: { // all
                mLoop = true;
                break;
            }
            default:
                break;
        }
        if (isFrom) {
            mSendLoop = true;
        }
    }


    @Override
    public void onAudioDisabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
    }

    public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
    }

    @Override
    public void onVideoDisabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
    }

    /**
     * Display rotation values 0 and 2 map to portrait, and 1 and 3 to landscape. A null context
     * gives portrait.
     */
    public String getRotation(Context context) {
        if (context != null) {
            final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getOrientation();
            if (rotation == 0 || rotation == 2) {
                return "portrait";
            } else {
                return "landscape";
            }
        } else {
            return "portrait";
        }
    }


    /**
     * Constant false, sent as the CASTING metadata.
     */
    private boolean isCasting() {
        return false;
    }


    public void onDeviceVolumeChanged(int volume, boolean isMuted) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (!isPlaying) {
            rejectHeartbeat = true;
            isPlayerPaused = true;
            pauseTriggered = true;
            sentPlaying = false;

            playerState = PlayerState.PAUSED;
            EventMessage eventMessage = EventBuilder.build(EventType.PAUSE, playheadPosition);
            eventMessage.addMetadata(MetadataType.READY_STATE, false);
            eventMessage.addMetrics(FluxDataType.PLAYER_STATE, playerState.getValue());
            addEvent(eventMessage);
        } else {
            isPlayerPaused = false;
            pauseTriggered = false;
            rejectHeartbeat = false;
            if (this.player != null) {
                if (this.player.getCurrentPosition() > Constants.VALUE_LONG_0) {
                    EventType eventPlayBTN = EventType.PLAY_BTN;
                    addEvent(EventBuilder.build(eventPlayBTN, playheadPosition));

                    EventType eventResume = EventType.RESUME;
                    addEvent(EventBuilder.build(eventResume, playheadPosition));

                    sentPlaying = true;
                    EventType eventPlaying = EventType.PLAYING;
                    addEvent(EventBuilder.build(eventPlaying, playheadPosition));
                }
            }

        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        getRepeatMode(repeatMode, true);
    }


    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        defaultPlaybackRate = player.getPlaybackParameters().speed;
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {

    }

    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {

    }


    @Override
    public void onPlaybackStateChanged(int playbackState) {
        getPlayerBasicEvents(playbackState);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        playerState = PlayerState.IDLE;
        playerErrorNumber += 1;
        errorCodeContent = error.errorCode;
        errorCodeContentMessage = error.getMessage();
        EventMessage eventMessage = EventBuilder.build(EventType.ERROR, playheadPosition);
        eventMessage.addMetadata(MetadataType.ERROR_CODE, errorCodeContent);
        eventMessage.addMetadata(MetadataType.ERROR_MSG, errorCodeContentMessage);
        addEvent(eventMessage);
    }



    /**
     * Returns true only when the same percentage was the last one recorded, and otherwise records
     * it. One percentage usually spans several one-second ticks: 25% seen on three ticks passes
     * once and is suppressed twice.
     */
    private boolean isMilestonePositionSent(long mSeconds) {
        if (lastMilestonePosition != mSeconds) {
            lastMilestonePosition = mSeconds;
            return false;
        } else {
            return true;
        }
    }


    /**
     * Runs on the AsyncTask thread. IO errors and missing Play services are swallowed, a
     * repairable error prints its stack, and any failure leaves adInfo unchanged. On success the
     * id and the limit-ad-tracking flag go to setAdvertisingDetails of the base class.
     */
    private void getIdThread() {
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            if (null != adInfo) {
                setAdvertisingDetails(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
            }
        } catch (IOException | GooglePlayServicesNotAvailableException e) {
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        if (null != adInfo) {
            setAdvertisingDetails(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
        }
    }

    /**
     * Constant false, sent as the FULLSCREEN metadata.
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Besides reading the title, this starts the playback timer when it is stopped, which is how
     * init, setPlayer and a source change restart it. The title passes through String.valueOf, so
     * a missing title becomes the text "null", and any title containing that text is blanked; an
     * exception blanks it as well.
     */
    private void getCurrentMediaTitle() {
        startPlaybackTimer();
        try {
            if (this.player != null) {
                if (this.player.getCurrentMediaItem() != null) {
                    currentMediaTitle =
                            String.valueOf(this.player.getCurrentMediaItem().mediaMetadata.title);
                }
            }
        } catch (Exception e) {
            currentMediaTitle = "";
        }
        if (currentMediaTitle.contains("null")) currentMediaTitle = "";
    }

    /**
     * Posted to the main looper, so the value appears only after the current call returns. It
     * takes the language of the first subtitle configuration and leaves the field unchanged when
     * the item has none.
     */
    private void getCurrentMediaSubtitle() {

        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (this.player != null) {
                    if (this.player.getCurrentMediaItem() != null) {
                        if (this.player.getCurrentMediaItem().localConfiguration != null) {
                            if (!this.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.isEmpty()) {
                                currentMediaSubtitle = this.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0).language;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                currentMediaSubtitle = "";
            }
        });

    }

    /**
     * Cancelling the Timer ends its thread, and the null field lets startPlaybackTimer build a new
     * one.
     */
    private void resetPlaybackTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        resetPlaybackTimerTask();
    }

    /**
     * Stops the startup counters. Their values stay until reset zeroes them.
     */
    private void resetStartupTimerAndTask() {
        if (startupDurationTimer != null) {
            startupDurationTimer.cancel();
            startupDurationTimer = null;
        }
        if (startupDurationTimerTask != null) {
            startupDurationTimerTask.cancel();
            startupDurationTimerTask = null;
        }
    }

    /**
     * Stops the one-second engagement tick, so playback and pause seconds and the qualified-view
     * checks pause until startEngagementTimer runs again.
     */
    private void resetEngagementTimer() {
        if (engagementTimer != null) {
            engagementTimer.cancel();
            engagementTimer = null;
        }
        resetEngagementTimerTask();
    }

    private void resetEngagementTimerTask() {
        if (engagementTimerTask != null) {
            engagementTimerTask.cancel();
            engagementTimerTask = null;
        }
    }

    private void resetPlaybackTimerTask() {
        if (playbackTimerTask != null) {
            playbackTimerTask.cancel();
            playbackTimerTask = null;
        }
    }

    /**
     * Also called by the buffer task itself once it has measured the interval, so the next
     * buffering state creates a new timer and task.
     */
    public final void cancelBufferTimerTask() {
        if (bufferTimer != null) {
            bufferTimer.cancel();
            bufferTimer = null;
        }
        if (bufferTimerTask != null) {
            bufferTimerTask.cancel();
            bufferTimerTask = null;
        }
    }

    /**
     * Compares against previousSource, which getPlayerMetaData updates when a message is enriched.
     * A change therefore counts as a change until the next message is processed.
     */
    private boolean uriChanged() {
        return !previousSource.equals(getSource().toString());
    }

    /**
     * Sends STOP, blocks heartbeats and clears the playback start time. All other state stays as
     * it is.
     */
    public void onStop() {
        rejectHeartbeat = true;
        playbackStartTriggered = 0;
        EventType eventType = EventType.STOP;
        addEvent(EventBuilder.build(eventType, playheadPosition));
    }



    /**
     * Returns null and prints the stack when there is no player, no current item or no local
     * configuration. The requireNonNull call turns a missing configuration into the caught
     * exception.
     */
    private Uri getSource() {
        Uri uri = null;
        try {
            MediaItem.LocalConfiguration localConfig = this.player.getCurrentMediaItem().localConfiguration;
            Objects.requireNonNull(localConfig);
            uri = localConfig.uri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Returns an empty string instead of null, so callers can compare it directly.
     */
    private String getSourceURL() {
        String videoUrl = "";
        Uri uri = getSource();
        if (uri != null) {
            videoUrl = uri.toString();
        }
        return videoUrl;

    }

    public void setStartRecordingEvents(boolean startRecordingEvents) {
        this.startRecordingEvents = startRecordingEvents;
    }



    /**
     * Messages whose type starts with custom_ are always enriched and returned. Every other
     * message first goes through shouldUnlockEvents and then through the recording, rejection and
     * heartbeat filters, and null is returned when it is filtered out. Filtering happens before
     * getPlayerMetaData, so a withheld message also skips the source and session bookkeeping.
     */
    @Override
    public EventMessage onTimer(EventMessage eventMessage) {
        if (eventMessage != null && isCustomEvent(eventMessage)) {
            getPlayerMetaData(eventMessage);
            getPlayerFluxData(eventMessage);
            return eventMessage;
        }
        shouldUnlockEvents(eventMessage);
        if (startRecordingEvents && !rejectEvents) {
            if (rejectHeartbeats(eventMessage)) {
                return null;
            }
            getPlayerMetaData(eventMessage);
            getPlayerFluxData(eventMessage);
            return eventMessage;
        } else {
            return null;
        }
    }

    /**
     * These five types clear rejectEvents before filtering. After a content completion, the first
     * one of them lets reporting resume, and that event itself is returned.
     */
    private void shouldUnlockEvents(EventMessage eventMessage) {
        if (eventMessage.getEventV2() != null && (
                eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.PLAYER_READY.toString()) ||
                        eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.MEDIA_LOADED.toString()) ||
                        eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.RESUME.toString()) ||
                        eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.PLAYING.toString()) ||
                        eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.PLAYBACK_START.toString()))) {
            rejectEvents = false;
        }
    }

    /**
     * The order matters. rejectEvents wins first; then one heartbeat right after a pause passes
     * and clears pauseTriggered; then heartbeats drop while rejectHeartbeat is set. Other types
     * pass. After a pause, the first heartbeat is sent and later ones are dropped until a resume
     * clears rejectHeartbeat.
     */
    private boolean rejectHeartbeats(EventMessage eventMessage) {
        boolean isHeartbeat = isMatch(eventMessage, EventType.HEARTBEAT);
        if (rejectEvents) return true;
        if (isHeartbeat && pauseTriggered) {
            pauseTriggered = false;
            return false;
        }
        if (isHeartbeat && rejectHeartbeat)
            return true;
        return false;
    }

    /**
     * Live flag from the player's current item, false when no player is attached. It is read once,
     * in the MEDIA_LOADED callback.
     */
    private boolean isLiveContent() {
        if (player != null) {
            return player.isCurrentMediaItemLive();
        } else {
            return false;
        }
    }

    private boolean isCustomEvent(EventMessage eventMessage) {
        return eventMessage.getEventV2().getType().startsWith("custom_");
    }

    private boolean isMatch(EventMessage eventMessage, EventType eventType) {
        return eventMessage.getEventV2().getType().equals(eventType.getValue());
    }

    /**
     * Adds metadata and also does the source and session bookkeeping, so source changes are
     * noticed only when a message is enriched. getSource is called again for each use, so each
     * call reads the current item at that moment.
     */
    private void getPlayerMetaData(EventMessage eventMessage) {
        // A content completion starts event rejection. An ad completion, marked as an ad event,
        // leaves it off.
        if (eventMessage.getEventV2() != null && eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.PLAYBACK_COMPLETE.toString())) {
            playbackCompleteTriggered = true;
            rejectEvents = !eventMessage.isAdEvent();
        }
        // The default mute is sampled on the first message after the player first became ready,
        // and then stays fixed.
        if (isPlayerReady && !defaultMuted) {
            defMuted = isPlayerDefaultMuted();
            defaultMuted = true;
        }
        eventMessage.addMetadata(MetadataType.DEFAULT_MUTED, defMuted);
        eventMessage.addMetadata(MetadataType.FULLSCREEN, isFullScreen());


        // Initial messages, the first configure event and PLAYER_READY, carry no content session
        // id and no metadata type.
        if (!eventMessage.isInitiall()) {
            eventMessage.addMetadata(MetadataType.CONTENT_SESSION_ID, contentSessionId);
            handleMetadataType(eventMessage);
        }
        if (getSource() != null) {
            // The first source seen sets previousSource and opens the first content session.
            if (!sourceCatched) {
                getCurrentMediaSubtitle();
                previousSource = getSource().toString();
                contentSessionId = UUID.randomUUID().toString();
                sourceCatched = true;
            }
            // A changed URL restamps the session and clears all per-content state through
            // resetOnUriChange. While an ad plays, the session id is kept so the ad does not split
            // the content session.
            if (!previousSource.equals(getSource().toString())) {
                getCurrentMediaTitle();
                previousSource = getSource().toString();
                if(!isPlayingAd) contentSessionId = UUID.randomUUID().toString();
                contentSessionTimestamp = System.currentTimeMillis();
                resetOnUriChange();
            } else {
                // The first message after a completion, for the same source, opens a new session
                // id, so a replay of the same media gets its own session.
                if(playbackCompleteTriggered && eventMessage.getEventV2() != null && !eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.PLAYBACK_COMPLETE.toString())){
                    playbackCompleteTriggered = false;
                    if(!isPlayingAd) contentSessionId = UUID.randomUUID().toString();
                }
                getCurrentMediaSubtitle();
            }
            eventMessage.addMetadata(MetadataType.SOURCE, getSource().toString());
        }

        handleStreamingTypeAndProtocol(eventMessage);
        if (!adRolleType.isEmpty() && isAdEvent(eventMessage))
            eventMessage.addMetadata(MetadataType.AD_POSITION, adRolleType);
        eventMessage.addMetadata(MetadataType.VIDEO_TYPE, videoType.getValue());
        eventMessage.addMetadata(MetadataType.READY_STATE, mReadyState);
        eventMessage.addMetadata(MetadataType.PLAYER_NAME, "android_exo_player"); //setPlayerName
        eventMessage.addMetadata(MetadataType.PLAYER_VERSION, Constants.PLAYER_VERSION); //setPlayerVersion
        eventMessage.addMetadata(MetadataType.DZ_SDK_VERSION, "2.9.7"); // setSdkVersion
        eventMessage.addMetadata(MetadataType.CONTROLS, mControls);
        eventMessage.addMetadata(MetadataType.AUTOSTART, isPlayerAutostart()); //Autostart
        eventMessage.addMetadata(MetadataType.CASTING, isCasting()); // Casting
        eventMessage.addMetadata(MetadataType.DEFAULT_PLAYBACK_RATE, defaultPlaybackRate); // Playback rate
        eventMessage.addMetadata(MetadataType.PLAYER_HEIGHT, this.mPlayerHeight);
        eventMessage.addMetadata(MetadataType.PLAYER_WIDTH, this.mPlayerWidth);
        eventMessage.addMetadata(MetadataType.ORIENTATION, getRotation(this.context)); // Orientation
        eventMessage.addMetadata(MetadataType.ORIENTATION, getRotation(this.context)); // Orientation
        eventMessage.addMetadata(MetadataType.ASSET_ID, getAssetID()); // Asset ID
        // The startup counters are attached only to PLAYBACK_START. Four content ticks are sent as
        // 4000 ms.
        if(eventMessage.getEventV2() != null && eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.PLAYBACK_START.toString())) {
            eventMessage.addMetadata(MetadataType.STARTUP_DURATION_CONTENT_MS, TimeUnit.SECONDS.toMillis(
                    startupDurationContentMS)); // Startup Duration
            eventMessage.addMetadata(MetadataType.STARTUP_DURATION_TOTAL_MS, TimeUnit.SECONDS.toMillis(
                    startupDurationTotalMS)); // Startup Duration
        }

        if (!currentMediaTitle.isEmpty())
            eventMessage.addMetadata(MetadataType.TITLE, currentMediaTitle); // Current Media Title
        eventMessage.addMetadata(MetadataType.SUBTITLES, !currentMediaSubtitle.isEmpty()); //Subtitle Enabled
        if (!advertisingID.isEmpty()) {
            eventMessage.addMetadata(MetadataType.ADVERTISING_ID, advertisingID); // Media Analytics
        }
        // Ad session and break ids go only on ad messages, while the ad details below go on every
        // message.
        if (!adSessionId.isEmpty() & isAdEvent(eventMessage)) {
            eventMessage.addMetadata(MetadataType.AD_SESSION_ID, adSessionId); // Media Analytics
        }
        if (!adBreakId.isEmpty() & isAdEvent(eventMessage)) {
            eventMessage.addMetadata(MetadataType.AD_BREAK_ID, adBreakId); // Media Analytics
        }
        if (!adClickUrl.isEmpty()) eventMessage.addMetadata(MetadataType.AD_CLICK_URL, adClickUrl);
        if (adDuration > 0) eventMessage.addMetadata(MetadataType.AD_DURATION_SEC, adDuration);
        if (!adID.isEmpty()) eventMessage.addMetadata(MetadataType.AD_ID, adID);
        if (!adCreativeID.isEmpty()) eventMessage.addMetadata(MetadataType.AD_CREATIVE_ID, adCreativeID);
        eventMessage.addMetadata(MetadataType.AD_TIME_OFFSET, adTimeOffset);
        eventMessage.addMetadata(MetadataType.SKIP_TIME_OFFSET_SEC, skipTimeOffset);
        eventMessage.addMetadata(MetadataType.AD_SYSTEM, adSystem);
        eventMessage.addMetadata(MetadataType.ADVERTISER_NAME, advertiserName);
        eventMessage.addMetadata(MetadataType.WRAPPER_SYSTEMS, wrapperAdSystem);   //ADList Info
        eventMessage.addMetadata(MetadataType.WRAPPER_CREATIVE_IDS, wrapperCreativeIds);    //ADList Info
        eventMessage.addMetadata(MetadataType.WRAPPER_ID, wrapperId);      //ADList Info

        eventMessage.addMetrics(FluxDataType.NUM_ERRORS_AD, numberOfAdsError);

        // LOOP is sent only after the repeat mode was changed through onRepeatModeChanged.
        if (mSendLoop) {
            eventMessage.addMetadata(MetadataType.LOOP, mLoop); // Loop
        }
    }


    /**
     * Uses the index of the current media item in the playlist as the asset id, and 0 when no
     * player is attached or the call throws.
     */
    private long getAssetID() {
        long id = Constants.VALUE_LONG_0;
        try {
            if (this.player != null) {
                id = player.getCurrentMediaItemIndex();
            }
        } catch (Exception ignored) {

        }
        return id;
    }

    /**
     * Tags ad messages with the lowercased ad value and every other message with the lowercased
     * content value.
     */
    private void handleMetadataType(EventMessage en) {
        if (isAdEvent(en)) {
            en.addMetadata(MetadataType.METADATA_TYPE, VideoType.AD.getValue().toLowerCase());
        } else {
            en.addMetadata(MetadataType.METADATA_TYPE, VideoType.CONTENT.getValue().toLowerCase());
        }
    }

    private boolean isAdEvent(EventMessage eventMessage) {
        return eventMessage.isAdEvent();
    }
    /**
     * Needs a non-initial message after the first ready state. Once MEDIA_LOADED has fired, every
     * message gets the streaming details; before that, only PAUSE messages do. For VOD, 125,400 ms
     * of duration is sent as 125 seconds.
     */
    private void handleStreamingTypeAndProtocol(EventMessage eventMessage) {
        if (!eventMessage.isInitiall()) {
            if(playerReadyTriggered) {
                if (isMediaLoaded) {
                    eventMessage.addMetadata(MetadataType.STREAMING_TYPE, streamingType); // stream type
                    if (streamingType.equalsIgnoreCase(StreamingType.VOD.getValue())) {
                        eventMessage.addMetadata(MetadataType.DURATION, TimeUnit.MILLISECONDS.toSeconds(mDuration)); // Inside VOD Media
                    }
                    if (!streamingProtocol.isEmpty())
                        eventMessage.addMetadata(MetadataType.STREAMING_PROTOCOL, streamingProtocol);
                } else if (eventMessage.getEventV2() != null && eventMessage.getEventV2().getType().equalsIgnoreCase(EventType.PAUSE.toString())) {
                    eventMessage.addMetadata(MetadataType.STREAMING_TYPE, streamingType); // stream type
                    if (streamingType.equalsIgnoreCase(StreamingType.VOD.getValue())) {
                        eventMessage.addMetadata(MetadataType.DURATION, TimeUnit.MILLISECONDS.toSeconds(mDuration)); // Inside VOD Media
                    }
                    if (!streamingProtocol.isEmpty())
                        eventMessage.addMetadata(MetadataType.STREAMING_PROTOCOL, streamingProtocol);
                }
            }
        }
    }

    /**
     * Runs only when the source has a scheme, and otherwise keeps the earlier protocol.
     */
    private void checkStreamingProtocol() {
        if (getSource() != null && getSource().getScheme() != null) {
            streamingProtocol = CollectorDataHelper.getStreamingProtocol(getSource().toString());
        }
    }


    /**
     * Most time-since metrics follow one pattern: a positive trigger timestamp gives now minus
     * that stamp, and a zero stamp gives 0. An ad requested 4 s before this message reports 4000.
     */
    private void getPlayerFluxData(EventMessage message) {
        message.addMetrics(FluxDataType.BITRATE, getVideoBitrateValue()); // Bitrate
        message.addMetrics(FluxDataType.RENDITION_VIDEO_BITRATE_KBPS, getVideoBitrateValue()); // Bitrate
        message.addMetrics(FluxDataType.RENDITION_AUDIO_BITRATE_KBPS, getAudioBitrateValue()); // Bitrate
        message.addMetrics(FluxDataType.RENDITION_HEIGHT, resolutioHeight);
        message.addMetrics(FluxDataType.RENDITION_WIDTH, resolutioWidth);
        message.addMetrics(FluxDataType.RENDITION_NAME, resolutioHeight+"p");
        message.addMetrics(FluxDataType.PLAYER_STATE, playerState.getValue());
        message.addMetrics(FluxDataType.PLAY_HEAD_POSITION, playheadPosition);
        message.addMetrics(FluxDataType.BUFFER_FILL, bufferFillPercentage);
        message.addMetrics(FluxDataType.PLAYBACK_RATE, mPlaybackSpeed);

        message.addMetrics(FluxDataType.VOLUME_LEVEL, getPlayerVolume()); // Volume Value
        message.addMetrics(FluxDataType.PLAYBACK_DURATION_ADS, TimeUnit.SECONDS.toMillis(playbackDurationAds)); //number
        message.addMetrics(FluxDataType.BUFFER_DURATION_ADS_MS, adBufferDuration); //number
        timeSinceAdBufferStart =  timeSinceAdBufferStartTriggered > 0 ? System.currentTimeMillis() - timeSinceAdBufferStartTriggered : 0;
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_BUFFER_START_AD_MS, timeSinceAdBufferStart);
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_AD_BREAK_START, timeSinceAdBufferStart);

        timeSinceAdRequested = timeSinceAdRequestedTriggered > 0 ? System.currentTimeMillis() - timeSinceAdRequestedTriggered : 0;
        long timeSinceCompleted = timeSinceLastAdCompleted > Constants.VALUE_LONG_0 ? System.currentTimeMillis() - timeSinceLastAdCompleted : 0;

        message.addMetrics(FluxDataType.TIME_SINCE_AD_REQUESTED, timeSinceAdRequested); // long
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_AD_REQUESTED, timeSinceAdRequested); //multid
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_AD_COMPLETED_MS, timeSinceCompleted); //multid
        timeSinceAdBreakStart =  timeSinceAdBreakStartTriggered > 0 ? System.currentTimeMillis() - timeSinceAdBreakStartTriggered : 0;
        message.addMetrics(FluxDataType.TIME_SINCE_AD_BREAK_START, timeSinceAdBreakStart); // long
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_AD_BREAK_START, timeSinceAdBreakStart); // long

        timeSinceAdStarted =  timeSinceAdStartedTriggered > Constants.VALUE_LONG_0 ? System.currentTimeMillis() - timeSinceAdStartedTriggered : 0;
        message.addMetrics(FluxDataType.TIME_SINCE_AD_STARTED, timeSinceAdStarted); // long
        message.addMetrics(FluxDataType.TIME_SINCE_AD_STARTED, timeSinceAdStarted); // long

        message.addMetrics(FluxDataType.PLAYBACK_STALL_COUNT_ADS, playbackStallCountAds); //number
        message.addMetrics(FluxDataType.NUMBER_OF_ADS_REQUESTED, numberOfAdsRequested);
        timeSinceLastAd = timeSinceLastAdTriggered > 0 ? System.currentTimeMillis() - timeSinceLastAdTriggered : 0;
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_AD, timeSinceLastAd); //multid
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_AD_HEARTBEAT, timeSinceLastAdHeartbeat);
        message.addMetrics(FluxDataType.PLAYBACK_STALL_COUNT, playbackStallCount);
        message.addMetrics(FluxDataType.STALL_COUNT_CONTENT, playbackStallCount);
        message.addMetrics(FluxDataType.NUM_ERRORS, playerErrorNumber + numberOfAdsError);

        timeSinceLastRendetionChange = rendetionChangeTriggered > 0 ? System.currentTimeMillis() - rendetionChangeTriggered : 0;
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_RENDETION_CHANGE_MS, timeSinceLastRendetionChange);


        // A SEEK_START message reports 0 and arms the flag. Every later message reports the
        // milliseconds since onSeekStarted stamped the seek.
        long timeSinceSeekStart = 0;
                if(message.getEventV2() != null && message.getEventV2().getType().equalsIgnoreCase(EventType.SEEK_START.toString())) {
                    seekStartTriggered = true;
                } else if (seekStartTriggered){
                    timeSinceSeekStart = timeSinceSeekStartTriggered > 0 ? System.currentTimeMillis() - timeSinceSeekStartTriggered : 0;
                }
        message.addMetrics(FluxDataType.TIME_SINCE_SEEK_START, timeSinceSeekStart); // long

        // A STALL_START message reports 0. Every other message reports the time since the last
        // stall start, or 0 when none was stamped.
        long timeStallStart = 0;
        if(message.getEventV2() != null && message.getEventV2().getType().equalsIgnoreCase(EventType.STALL_START.toString())) {
        } else {
            timeStallStart = timeStallStartTriggered > 0 ? System.currentTimeMillis() - timeStallStartTriggered : 0;
        }

        message.addMetrics(FluxDataType.TIME_SINCE_LAST_STALL_START_CONTENT_MS, timeStallStart); // multid
        message.addMetrics(FluxDataType.TIME_SINCE_STALL_START, timeStallStart); // long
        message.addMetrics(FluxDataType.STALL_DURATION_CONTENT_MS, stallDuration); // long


        // The same arming pattern as seek applies to buffering: BUFFER_START itself reports 0 and
        // later messages report the time since it.
        long timeSinceBufferStartContent = 0;
        if(message.getEventV2() != null && message.getEventV2().getType().equalsIgnoreCase(EventType.BUFFER_START.toString())) {
            bufferStartTriggered = true;
        } else if (bufferStartTriggered) {
            timeSinceBufferStartContent = timeBufferStartTriggered > 0 ? System.currentTimeMillis() - timeBufferStartTriggered : 0;
        }
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_BUFFER_START_CONTENT_MS, timeSinceBufferStartContent); // multid
        // Buffered length comes straight from the player, in milliseconds, and is left out when no
        // player is attached.
        if(player != null) message.addMetrics(FluxDataType.BUFFER_LENGHT_MS, player.getTotalBufferedDuration()); // long
        message.addMetrics(FluxDataType.BUFFER_DURATION_CONTENT_MS, bufferDurationContent); //number
        message.addMetrics(FluxDataType.BUFFER_DURATION_MS, bufferDurationContent + adBufferDuration); //number
        // The playback and pause counters are seconds, converted here: 42 playback ticks are sent
        // as 42000 ms. The totals add the ad counters.
        message.addMetrics(FluxDataType.PLAYBACK_DURATION_CONTENT_MS, TimeUnit.SECONDS.toMillis(contentPlaybackDuration));
        message.addMetrics(FluxDataType.PLAYBACK_DURATION, TimeUnit.SECONDS.toMillis(contentPlaybackDuration + playbackDurationAds));
        message.addMetrics(FluxDataType.PAUSE_DURATION_CONTENT_MS, TimeUnit.SECONDS.toMillis(pauseDurationContent));
        message.addMetrics(FluxDataType.PAUSE_DURATION_MS, TimeUnit.SECONDS.toMillis(pauseDurationContent) + getAdPausedDurations());
        message.addMetrics(FluxDataType.CONTENT_SESSION_START_TS_MS, contentSessionTimestamp);
        message.addMetrics(FluxDataType.PAUSE_DURATION_ADS_MS, getAdPausedDurations());

        if (!audioTrackLang.isEmpty()) {
            message.addMetrics(FluxDataType.CURRENT_AUDIO_TRACK, audioTrackLang); // Current Audio Track
        }
        if (!currentMediaSubtitle.isEmpty()) {
            message.addMetrics(FluxDataType.CURRENT_SUBTITLES, currentMediaSubtitle);
        }

        // Both helpers run on every message because each one also arms its flag when a MILESTONE
        // passes.
        long milestoneMs = handleAdMilestoneFluxData(message);
        long milestoneContentDuration = handleContentMilestoneFluxData(message);
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_MILESTONE, milestoneContentDuration);
        message.addMetrics(FluxDataType.TIME_SINCE_LAST_AD_MILESTONE, milestoneMs);
    }

    /**
     * A MILESTONE message arms the flag and reports 0. Later messages report the time since the
     * last milestone, ad or content, because addMilestoneEvent stamps this time for both.
     */
    private long handleContentMilestoneFluxData(EventMessage en) {
        long milestoneContentDuration = Constants.VALUE_LONG_0;
        if(en.getEventV2() != null && en.getEventV2().getType().equalsIgnoreCase(EventType.MILESTONE.toString())) {
            milestoneTriggered = true;
        } else if (milestoneTriggered) {
            milestoneContentDuration = timeSinceMilestoneTriggered > 0 ? System.currentTimeMillis() - timeSinceMilestoneTriggered : Constants.VALUE_LONG_0;
        }
        return milestoneContentDuration;
    }

    /**
     * Only ad MILESTONE messages arm this flag. Later messages report the time since the last ad
     * milestone.
     */
    private long handleAdMilestoneFluxData(EventMessage en) {
        long milestoneContentDuration = 0;
        if(en.getEventV2() != null && en.getEventV2().getType().equalsIgnoreCase(EventType.MILESTONE.toString()) && en.isAdEvent()) {
            milestoneADTriggered = true;
        } else if (milestoneADTriggered) {
            milestoneContentDuration = timeSinceADMilestoneTriggered > 0 ? System.currentTimeMillis() - timeSinceADMilestoneTriggered : Constants.VALUE_LONG_0;
        }
        return milestoneContentDuration;
    }

    /**
     * Ad pause seconds converted to milliseconds: 3 ticks give 3000.
     */
    private long getAdPausedDurations() {
        return TimeUnit.SECONDS.toMillis(pauseDurationAds);
    }


    /**
     * Seconds as a float, from the player position: 12,345 ms gives 12.345. It is 0 before
     * MEDIA_LOADED and for live content. It is synchronized on the collector.
     */
    private synchronized float getPlayheadPosition() {
        if (!isMediaLoaded) return 0;
        if (player != null && !isLiveContentPlaying) {
            long positionMs = player.getCurrentPosition();
            return positionMs / 1000.0f;
        } else {
            return 0;
        }
    }

    /**
     * A negative player position is reported as 0.
     */
    public final long getCurrentPosition() {
        if (player != null && player.getCurrentPosition() >= 0) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Reports 0 while an ad plays and while the player's duration is unknown, which ExoPlayer
     * gives as a negative value. The milestone check then skips the tick.
     */
    public final long getDuration() {
        if (player != null && player.getDuration() >= 0 && !player.isPlayingAd()) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Format.bitrate is in bits per second, divided here by 1024 with integer division: 2,000,000
     * gives 1953. An unset bitrate of -1 divides to 0 and is replaced with 2056. Without a player
     * or a video format the result is 0.
     */
    private long getVideoBitrateValue() {
        long bitrate = Constants.VALUE_LONG_0;
        try {
            if (this.player != null) {
                if (this.player.getVideoFormat() != null) {
                    bitrate = (this.player.getVideoFormat().bitrate) / 1024L;
                    if(bitrate == 0) bitrate = 2056;
                }
            }
        } catch (Exception ignored) { }
        return bitrate;
    }

    /**
     * Same scaling and zero replacement as the video bitrate, taken from the audio format.
     */
    private long getAudioBitrateValue() {
        long bitrate = Constants.VALUE_LONG_0, bitrateBuffer;
        try {
            if (this.player != null) {
                if (this.player.getAudioFormat() != null) {
                    // Checks the audio format for null before reading it, so audio-only media
                    // reports its audio bitrate too.
                    bitrateBuffer = (this.player.getAudioFormat().bitrate) / 1024L;
                    if(bitrateBuffer == 0) bitrateBuffer = 2056;
                    bitrate =bitrateBuffer;
                }
            }
        } catch (Exception ignored) { }
        return bitrate;
    }

    /**
     * Called once a second by the playback task. The first successful read only sets the baseline.
     * Later reads that differ send RENDITION_CHANGE, with DOWN when the value fell and UP when it
     * rose, and stamp the change time: 1953 then 976 gives DOWN. An exception clears
     * fetchedBitrate, so the next read becomes a new baseline.
     */
    public final long checkBitrateValue() {
        long bitrate = Constants.VALUE_LONG_0;
        try {
            if (this.player != null && this.player.getVideoFormat() != null) {
                bitrate = (this.player.getVideoFormat().bitrate) / 1024L;
                if (bitrate == 0) bitrate = 2056;
                if (fetchedBitrate && initialVideoBitarte != bitrate) {
                    EventMessage eventMessage = EventBuilder.build(EventType.RENDITION_CHANGE, playheadPosition);
                    if (initialVideoBitarte > bitrate) {
                        eventMessage.addMetadata(MetadataType.ABS_SHIFT, AbsShift.DOWN.getValue());
                    } else {
                        eventMessage.addMetadata(MetadataType.ABS_SHIFT, AbsShift.UP.getValue());
                    }
                    addEvent(eventMessage);
                    rendetionChangeTriggered = System.currentTimeMillis();
                }
                initialVideoBitarte = bitrate;
                fetchedBitrate = true;
            }
        } catch (Exception e) {
            fetchedBitrate = false;
            bitrate = Constants.VALUE_LONG_0;
        }
        return bitrate;
    }


    /**
     * Player volume from 0 to 1 scaled to a percentage: 0.35 gives 35. It is 0 without a player.
     */
    private float getPlayerVolume() {
        float volume = 0f;
        if (player != null) {
            volume = player.getVolume() * 100f;
        }
        return volume;
    }

    /**
     * The first tick runs at once and then every second. A running timer is left alone, so
     * repeated title reads do not stack timers.
     */
    private void startPlaybackTimer() {
        if (playbackTimer == null) {
            playbackTimer = new Timer();
            initTimerTask();
            playbackTimer.schedule(playbackTimerTask, 0, 1000);
        }
    }

    /**
     * The first tick comes after one second, so the first playback second is counted only after a
     * full second of ready state.
     */
    private void startEngagementTimer() {
        if (engagementTimer == null) {
            engagementTimer = new Timer();
            initEngagementTimerTask();
            engagementTimer.schedule(engagementTimerTask, 1000, 1000);
        }
    }

    /**
     * Started with MEDIA_REQUEST, and it keeps ticking until reset stops it.
     */
    private void startStartupDurationTimer() {
        if (startupDurationTimer == null) {
            startupDurationTimer = new Timer();
            initStartupTimerTask();
            startupDurationTimer.schedule(startupDurationTimerTask, 0, 1000);
        }
    }

    /**
     * Runs the runnable at once on the calling thread. The runnable only posts
     * getPlayerStateFluxData, so, called on the main looper, the refresh runs after the current
     * getPlayerBasicEvents call has finished and can overwrite the state it set.
     */
    private void startEventTimer() {
        (runnable = new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> getPlayerStateFluxData());
            }
        }).run();
    }

    /**
     * The task runs on the timer thread and posts to the main looper, where ExoPlayer expects to
     * be read. Inside the post, duration and position are refreshed before the milestone check
     * reads them. getVideoType posts once more, so videoType changes after this run.
     */
    private void initTimerTask() {
        if (playbackTimerTask == null) {
            playbackTimerTask = new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mDuration = getDuration();
                        mCurrentPosition = getCurrentPosition();
                        getVideoType();
                        checkBitrateValue();
                        generateContentMileStoneEvents(mDuration, mCurrentPosition);
                    });
                }
            };
        }
    }

    /**
     * Each tick posts extractPlayerDataOnTimerTick to the main looper.
     */
    private void initEngagementTimerTask() {
        if (engagementTimerTask == null) {
            engagementTimerTask = new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(() -> extractPlayerDataOnTimerTick());
                }
            };
        }

    }

    /**
     * Runs on the timer thread without posting. Each tick adds one ad playback second until
     * playbackDurationAdsFinished is set, and one ad pause second while pauseAdTriggered is set.
     */
    private void initAdsDurationTimerTask() {
        if (adsDurationTimerTask == null) {
            adsDurationTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if(!playbackDurationAdsFinished)playbackDurationAds = playbackDurationAds + 1;
                    if(pauseAdTriggered) pauseDurationAds = pauseDurationAds + 1;
                }
            };
        }

    }

    /**
     * Each tick posts calculateStartupDuration to the main looper.
     */
    private void initStartupTimerTask() {
        if (startupDurationTimerTask == null) {
            startupDurationTimerTask = new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        calculateStartupDuration();
                    });
                }
            };
        }

    }

    /**
     * Once the player has left the buffering state, the elapsed time goes to the totals. A start
     * at 10,000 ms and an end seen at 12,300 ms add 2,300 ms; a stall stamped at 10,200 ms adds
     * 2,100 ms to stallDuration. Because the poll runs every 500 ms, the end time can be up to
     * about half a second late.
     */
    private void initBufferTimerTask() {
        if (bufferTimerTask != null) {
            return;
        }
        bufferTimerTask = new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // buffering is over once the player has left the buffering state
                    if (player != null && player.getPlaybackState() != 2) {
                        timeBufferEndTriggered = System.currentTimeMillis();
                        bufferDurationContent += timeBufferEndTriggered - timeBufferStartTriggered;
                        if (timeStallStartTriggered > 0) {
                            stallDuration += timeBufferEndTriggered - timeStallStartTriggered;
                        }
                        if (bufferTimer != null) {
                            bufferTimer.cancel();
                            bufferTimer = null;
                        }
                        cancelBufferTimerTask();
                    }
                });
            }
        };
    }


    /**
     * Runs once a second on the main looper. Both qualified-view checks refresh playheadPosition,
     * and then the ad flag is stored under lock. A content second counts only when the state is
     * PLAYING, the player is actually playing and videoType is CONTENT. A pause second counts
     * while isPlayerPaused is set and no ad plays: 30 playing ticks and 5 paused ticks report
     * 30000 and 5000 ms.
     */
    public final void extractPlayerDataOnTimerTick() {
        if (player != null) {
            checkDynamicContentEvent();
            checkDynamicAdEvent();
            setPlayingAd(player.isPlayingAd());
            if(playerState.equals(PlayerState.PLAYING) && player.isPlaying() && videoType == VideoType.CONTENT){
                contentPlaybackDuration = contentPlaybackDuration + 1;
            }
            if(isPlayerPaused && !player.isPlayingAd()){
                pauseDurationContent = pauseDurationContent + 1;
            }
        }
    }

    /**
     * Acts only while an ad plays. It truncates the playhead to whole seconds, so 15.8 matches an
     * entry of 15, and sends an ad QUALIFIED_VIEW for the first match only.
     */
    private void checkDynamicAdEvent() {
        if(!player.isPlayingAd()) return;
        playheadPosition = getPlayheadPosition();
        if(!qvADList.isEmpty()) {
            for (Long i : qvADList) {
                if(i == (long) playheadPosition) {
                    EventMessage eventMessage = EventBuilder.build(EventType.QUALIFIED_VIEW, playheadPosition);
                    eventMessage.setAdEvent(true);
                    eventMessage.addMetadata(MetadataType.QUALIFED_VIEW_SEC, i);
                    addEvent(eventMessage);
                    break;
                }
            }
        }
    }

    /**
     * Runs on every tick, during ads too, and is what refreshes playheadPosition for all later
     * events. It sends a content QUALIFIED_VIEW for the first list entry that equals the whole
     * playhead second.
     */
    private void checkDynamicContentEvent() {
        playheadPosition = getPlayheadPosition();
        if(!qvContentList.isEmpty()) {
            for (Long i : qvContentList) {
                if(i == (long) playheadPosition) {
                    EventMessage eventMessage = EventBuilder.build(EventType.QUALIFIED_VIEW, playheadPosition);
                    eventMessage.addMetadata(MetadataType.QUALIFED_VIEW_SEC, i);
                    addEvent(eventMessage);
                    break;
                }
            }
        }
    }

    /**
     * The percentage uses integer division: 30,000 of 120,000 ms gives 25, and 29,999 gives 24.
     * Live media, a zero position or duration, and finished playback are all skipped. The branch
     * follows isPlayingAd as stored by the last engagement tick.
     */
    public final void generateContentMileStoneEvents(long duration, long position) {
        if (isPlaybackCompleted) return;
        if (!isLiveContentPlaying && position > 0 && duration > 0) {
            long percent = position * 100 / duration;
            if (player != null && isPlayingAd) {
                handleAdDynamicMilestones(percent);
            } else {
                handleContentDynamicMilestones(percent);
            }
        }
    }

    /**
     * The first matching entry wins. lastMilestonePosition is shared with the content list, so
     * each percentage yields one event however many ticks it spans.
     */
    private void handleAdDynamicMilestones(long percent) {
        if (!amList.isEmpty()) {
            for (Long milestone : amList) {
                if (milestone == percent && !isMilestonePositionSent(percent)) {
                    addMilestoneEvent(milestone.longValue(), true);
                    break;
                }
            }
        }
    }

    /**
     * Same rule as the ad list: the first entry equal to the current percentage sends one
     * MILESTONE, unless that percentage was the last one recorded.
     */
    private void handleContentDynamicMilestones(long percent) {
        if (!cmList.isEmpty()) {
            for (Long milestone : cmList) {
                if (milestone == percent && !isMilestonePositionSent(percent)) {
                    addMilestoneEvent(milestone.longValue(), false);
                    break;
                }
            }
        }
    }

    /**
     * The percentage is sent as a double. Both kinds restamp the general milestone time, and only
     * ad milestones restamp the ad stamp.
     */
    private void addMilestoneEvent(double milestonePercent, boolean isAd) {
        EventMessage eventMessage = EventBuilder.build(EventType.MILESTONE, playheadPosition);
        eventMessage.addMetadata(MetadataType.MILESTONE_PERCENT, milestonePercent);
        if (isAd) {
            timeSinceADMilestoneTriggered = System.currentTimeMillis();
            eventMessage.setAdEvent(true);
        }
        addEvent(eventMessage);
        timeSinceMilestoneTriggered = System.currentTimeMillis();
    }

    /**
     * Posts again even when already on the main looper, so the new type is applied after the
     * caller's current run.
     */
    public final void getVideoType() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if(player == null) {
                videoType = VideoType.CONTENT;
            } else { if(player.isPlayingAd()) videoType = VideoType.AD;
            else videoType = VideoType.CONTENT;
            }
        });
    }

    /**
     * Clears per-playback flags, counters and timestamps and stops the playback and startup
     * timers. The engagement, buffer and ad timers, the content session id, the ad counters and
     * the ad details are left as they are. Pending callbacks of seekHandler and mTimerHandler are
     * dropped, but the delayed posts in getPlayerBasicEvents use other handlers and still run.
     */
    private void reset() {
        timeBufferStartTriggered = 0;
        bufferStartTriggered = false;
        timeStallStartTriggered = 0;
        bufferDurationContent = 0;
        stallDuration = 0;
        playerErrorNumber = 0;
        isFirstResize = false;
        resolutioHeight = 0;
        resolutioWidth = 0;
        playbackStallCount = 0;
        oldSource = "";
        adInfo = null;
        playheadPosition = 0;
        bufferFillPercentage = 0;
        mPlaybackSpeed = 0;
        isPlayerReady = false;
        isPlay = false;
        isIdle = true;
        defaultPlaybackRate = 0;
        mReadyState = false;
        mControls = false;
        timeSinceSeekStartTriggered = 0;
        mLoop = false;
        startupDurationContentMS = 0;
        startupDurationTotalMS = 0;
        isPlaybackCompleted = false;
        playerState = PlayerState.IDLE;
        videoType = VideoType.CONTENT;
        mDuration = Constants.VALUE_LONG_0;
        mCurrentPosition =  Constants.VALUE_LONG_0;
        sentPlaybackStart = false;
        sentPlaying = false;
        isSendPlayEvent = false;
        adBufferDuration = 0;
        milestoneTriggered = false;
        playbackStartTriggered = 0;
        getAdId = null;
        if (format != null) {
            format = null;
        }
        if(seekHandler != null) seekHandler.removeCallbacksAndMessages(null);
        if(mTimerHandler != null) mTimerHandler.removeCallbacksAndMessages(null);
        resetPlaybackTimer();
        resetStartupTimerAndTask();
    }

    /**
     * Needs an attached player. getPlayerMetaData calls it only after the player first became
     * ready.
     */
    private boolean isPlayerDefaultMuted() {
        return player.getVolume() == 0.0;
    }

    /**
     * Autostart is the player's play-when-ready flag, false without a player.
     */
    private boolean isPlayerAutostart() {
        if (player != null) {
            return player.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }


    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }


    /**
     * Runs from getPlayerMetaData when the source URL changes. It clears the start flags, stops
     * the engagement, playback and buffer timers, runs reset, and then zeroes the durations and
     * timestamps that reset does not cover. The final title read restarts the playback timer that
     * was just stopped, and the engagement timer restarts with the next ready state.
     */
    private void resetOnUriChange() {
        mReadyState = false;
        uriSourceChanged = true;
        sentPlaybackStart = false;
        sentPlaying = false;
        isMediaLoaded = false;
        resetValueNewContentSession();
        resetEngagementTimer();
        resetPlaybackTimer();
        cancelBufferTimerTask();
        reset();
        contentPlaybackDuration = pauseDurationContent = Constants.VALUE_LONG_0;
        startupDurationTotalMS = startupDurationContentMS = 0;
        stallDuration = mCurrentPosition = mDuration = Constants.VALUE_LONG_0;
        timeSinceLastAdHeartbeat = rendetionChangeTriggered = timeSinceLastRendetionChange = timeSinceAdBufferStartTriggered = Constants.VALUE_LONG_0;
        timeSinceSeekStartTriggered = Constants.VALUE_LONG_0;
        timeBufferStartTriggered = timeBufferEndTriggered = timeSinceMilestoneTriggered = playbackStartTriggered = bufferDurationContent = Constants.VALUE_LONG_0;
        getCurrentMediaTitle();
    }

    /**
     * Only runs reset. Timers outside reset keep running and the listeners stay attached.
     */
    public void resetStorageData() {
        reset();

    }

    /**
     * Same as resetStorageData. Stopping every timer and detaching the listeners is left to
     * release.
     */
    public void releasePlayer() {
        reset();
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * Refreshes playerState from the player. A ready state becomes PLAYING only once isPlay is
     * set, so a paused ready state keeps PAUSED. Ended leaves the state as it is and only clears
     * isPlayerReady.
     */
    public final void getPlayerStateFluxData() {
        if (player != null) {
            switch (this.player.getPlaybackState()) {
                case 1: { // idle
                    playerState = PlayerState.IDLE;
                    break;
                }
                case 2: { // buffering
                    playerState = PlayerState.BUFFERING;
                    break;
                }
                case 3: { // ready
                    if (isPlay) {
                        playerState = PlayerState.PLAYING;
                    }
                    break;
                }
                case 4: { // ended
                    isPlayerReady = false;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Called once a second while the startup timer runs, and it needs an attached player. The
     * content counter grows until PLAYING is sent under CONTENT. The total counter skips a tick
     * only while a pre-roll plays and the content clause fails: a pre-roll under AD is not
     * counted, but loading with no ad is. The values are sent only with PLAYBACK_START.
     */
    public final void calculateStartupDuration() {
        if(videoType == VideoType.CONTENT && !sentPlaying) {
            startupDurationContentMS = startupDurationContentMS + 1;
        }
        if(!player.isPlayingAd() || !adRolleType.equals("pre") ||
            videoType == VideoType.CONTENT && !sentPlaying ) {
            startupDurationTotalMS = startupDurationTotalMS + 1;
        }
    }

    /**
     * Each call sends MEDIA_REQUEST; the timer start does nothing when the startup timer already
     * runs.
     */
    private void handleMediaRequestEvent() {
        if (!mediaRequested) {
            mediaRequested = true;
        }
        startStartupDurationTimer();
        EventType eventMediaRequest = EventType.MEDIA_REQUEST;
        addEvent(EventBuilder.build(eventMediaRequest, playheadPosition));
    }

    /**
     * Marked initial so getPlayerMetaData skips the session fields. It is sent only before the
     * first source change.
     */
    private void handlePlayerReadyEvent() {
        if (!uriSourceChanged) {
            EventMessage eventMessage = EventBuilder.build(EventType.PLAYER_READY, playheadPosition);
            eventMessage.setInitiall(true);
            addEvent(eventMessage);
        }
    }

    @Override
    public void release() {
        super.release();
        resetEngagementTimer();
        resetPlaybackTimer();
        resetStartupTimerAndTask();
        cancelAdTimer();
        cancelBufferTimerTask();
        if (player != null) {
            player.removeListener(this);
            player.removeAnalyticsListener(this);
        }
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData,
                            IOException error,
                            boolean wasCanceled) {

    }

    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {

    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    @Override
    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

    }

    @Override
    public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {

    }

    @Override
    @Deprecated
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {

    }

    @Override
    public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {

    }

    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {

    }


    @Override
    public void onSeekStarted(AnalyticsListener.EventTime eventTime) {
        EventMessage eventMessage = EventBuilder.build(EventType.SEEK_START, playheadPosition);
        seekStartValue = player.getCurrentPosition();
        addEvent(eventMessage);
        timeSinceSeekStartTriggered = System.currentTimeMillis();
    }

    /**
     * SEEK_END carries the stored start point and the player's current position, both in
     * milliseconds.
     */
    public void onSeekProcessed(AnalyticsListener.EventTime eventTime) {
        EventMessage eventMessage = EventBuilder.build(EventType.SEEK_END, playheadPosition);
        eventMessage.addMetadata(MetadataType.SEEK_START_POINT, seekStartValue);
        eventMessage.addMetadata(MetadataType.SEEK_END_POINT, player.getCurrentPosition());
        addEvent(eventMessage);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {

    }

    @Override
    public void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {

    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime,
                                LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {

    }

    @Override
    public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands availableCommands) {

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    public void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {

    }

    public void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {

    }

    @Override
    public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {

    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderReuseEvaluation) {

    }

    @Override
    public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime,
            int playbackSuppressionReason) {

    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

    }

    @Override
    @Deprecated
    public void onCues(List<com.google.android.exoplayer2.text.Cue> cues) {

    }

    @Override
    @Deprecated
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {

    }

    /**
     * Left empty because errors are counted by the Player.Listener overload; handling them here
     * too would count each error twice.
     */
    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {

    }

    public void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata playlistMetadata) {

    }

    @Override
    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {

    }

    @Override
    public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {

    }

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime,
                                     int droppedFrames,
                                     long elapsedMs) {

    }

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadEventInfo,
                               MediaLoadData mediaLoadData) {

    }

    public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {

    }

    @Override
    public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {

    }

    @Override
    public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {

    }

    public void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {

    }

    public void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {

    }

    public void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {

    }

    @Override
    @Deprecated
    public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {

    }

    @Override
    @Deprecated
    public void onCues(AnalyticsListener.EventTime eventTime, List<com.google.android.exoplayer2.text.Cue> cues) {

    }

    @Override
    public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {

    }

    @Override
    public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {

    }

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {

    }

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {

    }

    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {

    }

    @Override
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {

    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

    }

    @Override
    public void onMetadata(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.metadata.Metadata metadata) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {

    }

    @Override
    public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {

    }

    /**
     * Left empty; play and pause are handled once, by the Player.Listener overload.
     */
    @Override
    public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    public void onAudioSessionIdChanged(int audioSessionId) {

    }

    @Override
    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

    }

    @Override
    @Deprecated
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {

    }

    @Override
    public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {

    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {

    }

    public void onTrackSelectionParametersChanged(com.google.android.exoplayer2.trackselection.TrackSelectionParameters parameters) {

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {

    }

    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

    }


    @Override
    public void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {

    }

    /**
     * The host passes each IMA event here, and nothing happens before the content's first ready
     * state. The first event after each ad completion captures the ad's duration, system, ids,
     * offsets and wrapper arrays. An ad id different from the previous one opens a new ad break
     * id, sends an ad MEDIA_REQUEST and replaces advertisingID with a random UUID.
     */
    public void trackIMAAdEvent(AdEvent adEvent) {
        if(!mReadyState) return;
        if (!adRoleTypeFetched) {
            adRoleTypeFetched = true;
            adDuration = adEvent.getAd().getDuration();
            int position = adEvent.getAd().getAdPodInfo().getPodIndex();
            adSystem = adEvent.getAd().getAdSystem();
            if(!adID.equals(adEvent.getAd().getAdId())) {
                adBreakId = UUID.randomUUID().toString();
                EventMessage eventMessage = EventBuilder.build(EventType.MEDIA_REQUEST, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                advertisingID = UUID.randomUUID().toString();
            }
            adID = adEvent.getAd().getAdId();
            advertiserName = adEvent.getAd().getAdvertiserName();
            adCreativeID = adEvent.getAd().getCreativeAdId();
            adTimeOffset = (int) adEvent.getAd().getAdPodInfo().getTimeOffset();
            skipTimeOffset = (int) adEvent.getAd().getSkipTimeOffset();
            wrapperId = adEvent.getAd().getAdWrapperIds();
            wrapperCreativeIds = adEvent.getAd().getAdWrapperCreativeIds();
            wrapperAdSystem = adEvent.getAd().getAdWrapperSystems();

            // The click URL is looked up by reflection on the ad's runtime class. Any failure
            // leaves adClickUrl at its earlier value, which is empty at first.
            try {
                Class c = adEvent.getAd().getClass();
                Method method = c.getDeclaredMethod("getClickThruUrl");
                adClickUrl = (String) method.invoke(adEvent.getAd());
            } catch (Exception e) {
            }


            // A pod index of -1 is read as post-roll, 0 as pre-roll, and any other value as
            // mid-roll; index 2 gives "mid".
            if (position == -1) { //post
                adRolleType = "post";
            } else {
                if (position == 0) { //pre-role start
                    adRolleType = "pre";
                } else { // mid-role start
                    adRolleType = "mid";
                }
            }
            // The first roll seen opens an ad session unless one exists. The same roll type keeps
            // the session, and a different one opens a new one: two mid-roll pods share a session,
            // and pre followed by mid does not.
            if(previousAdRolleType.isEmpty()) {
                previousAdRolleType = adRolleType;
                if(adSessionId.isEmpty()) {
                    adSessionId = UUID.randomUUID().toString();
                }
            } else if(!previousAdRolleType.equals(adRolleType)) {
                adSessionId = UUID.randomUUID().toString();
                previousAdRolleType = adRolleType;
            }
        }
        // cases are ordinals of the ad event type enum of the bundled IMA library
        switch (adEvent.getType().ordinal()) {
            // Closes the current ad. It stamps completion, sends STOP, the ad PLAYBACK_COMPLETE
            // and AD_BREAK_END, and clears adRoleTypeFetched so the next event captures the next
            // ad. It also stops the ad playback and pause counts. Being an ad event, this
            // completion does not start event rejection.
            case 0: {
                timeSinceLastAdCompleted  = System.currentTimeMillis();
                EventType eventStop = EventType.STOP;
                addEvent(EventBuilder.build(eventStop, playheadPosition));
                playbackDurationAdsFinished = true;
                timeSinceAdBufferStartTriggered = Constants.VALUE_LONG_0;
                EventMessage eventMessage = EventBuilder.build(EventType.PLAYBACK_COMPLETE, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                EventMessage eventAdBreakEnded = EventBuilder.build(EventType.AD_BREAK_END, playheadPosition);
                eventAdBreakEnded.setAdEvent(true);
                addEvent(eventAdBreakEnded);
                adRoleTypeFetched = false;
                cancelAdTimer();
                stopAdPauseTimer();
                break;
            }
            // When a pre-roll is done and no content second has been counted, the content session
            // is restamped so the pre-roll is not counted in it. With an ad buffer start recorded,
            // the ad buffer duration becomes the time since then: a start at 5,000 ms and this
            // event at 5,800 ms give 800.
            case 6: {
                if(isPreRoleAdPlayedAndContentYetToStart()){
                    createContentSessionTimestampWhenFirstAdIsFinished();
                }
                if(timeSinceAdBufferStartTriggered > Constants.VALUE_LONG_0) {
                    adBufferDuration = System.currentTimeMillis() - timeSinceAdBufferStartTriggered;
                }
                break;
            }
            // Sends an ad PAUSE and starts counting ad pause seconds, which goes on until one of
            // the cases that call stopAdPauseTimer.
            case 11: {
                playerState = PlayerState.PAUSED;
                startAdPauseTimer();
                EventMessage eventMessage = EventBuilder.build(EventType.PAUSE, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                break;
            }
            // Stops counting ad pause seconds without sending an event.
            case 12: {
                stopAdPauseTimer();
                break;
            }
            // Stamps completion for TIME_SINCE_LAST_AD_COMPLETED_MS and sends AD_SKIPPED. The ads
            // duration timer keeps running.
            case 14: {
                timeSinceLastAdCompleted  = System.currentTimeMillis();
                EventMessage eventMessage = EventBuilder.build(EventType.AD_SKIPPED, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                stopAdPauseTimer();
                break;
            }
            // Sends the ad start burst in a fixed order, stamps the break and ad start times, and
            // adds one ad request.
            case 15: {
                EventMessage eventMessage = EventBuilder.build(EventType.AD_BREAK_START, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                timeSinceAdBreakStartTriggered = System.currentTimeMillis();
                stopAdPauseTimer();
                timeSinceAdStartedTriggered = System.currentTimeMillis();
                eventMessage = EventBuilder.build(EventType.PLAYBACK_START, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                eventMessage = EventBuilder.build(EventType.AD_RENDITION_CHANGE, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                numberOfAdsRequested = numberOfAdsRequested + 1;
                // The ads duration timer starts only when none runs, so back-to-back ads share one
                // counter until the completion case cancels it.
                if (adsDurationTimer == null) {
                    playbackDurationAdsFinished = false;
                    adsDurationTimer = new Timer();
                    initAdsDurationTimerTask();
                    adsDurationTimer.schedule(adsDurationTimerTask, 0, 1000);
                }
                eventMessage = EventBuilder.build(EventType.PLAY_BTN_AD, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                eventMessage = EventBuilder.build(EventType.PLAYING, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                eventMessage = EventBuilder.build(EventType.AD_IMPRESSION, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                break;
            }
            // Sends an ad AD_CLICK and changes no state.
            case 16: {
                EventMessage eventMessage = EventBuilder.build(EventType.AD_CLICK, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                break;
            }
            // Stamps the request and last-ad times that the TIME_SINCE_AD_REQUESTED and
            // TIME_SINCE_LAST_AD metrics read, and sends an ad MEDIA_LOADED.
            case 20: {
                timeSinceAdRequestedTriggered = System.currentTimeMillis();
                timeSinceLastAdTriggered = System.currentTimeMillis();
                EventMessage eventMessage = EventBuilder.build(EventType.MEDIA_LOADED, playheadPosition);
                eventMessage.setAdEvent(true);
                addEvent(eventMessage);
                break;
            }
            // Counts an ad stall and stamps the ad buffer start that a later case and the metrics
            // read; the completion case clears it.
            case 22: {
                playbackStallCountAds = playbackStallCountAds + 1;
                timeSinceAdBufferStartTriggered = System.currentTimeMillis();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Sets the state to IDLE, counts the ad error toward NUM_ERRORS_AD and NUM_ERRORS, and sends
     * an ad ERROR with the IMA error number and message.
     */
    public void trackIMAAdErrorEvent(AdErrorEvent adErrorEvent) {
        playerState = PlayerState.IDLE;
        numberOfAdsError = numberOfAdsError + 1;
        EventMessage eventMessage = EventBuilder.build(EventType.ERROR, playheadPosition);
        eventMessage.addMetadata(MetadataType.ERROR_CODE, adErrorEvent.getError().getErrorCode().getErrorNumber());
        eventMessage.addMetadata(MetadataType.ERROR_MSG, adErrorEvent.getError().getMessage());
        eventMessage.setAdEvent(true);
        addEvent(eventMessage);
    }

    /**
     * Marks ad playback finished only when a timer was running, then cancels the task so the next
     * ad start builds a fresh one.
     */
    private void cancelAdTimer() {
        if (adsDurationTimer != null) {
            adsDurationTimer.cancel();
            adsDurationTimer = null;
            playbackDurationAdsFinished = true;
        }
        cancelAdTimerTask();
    }

    private void cancelAdTimerTask() {
        if (adsDurationTimerTask != null) {
            adsDurationTimerTask.cancel();
            adsDurationTimerTask = null;
        }
    }

    /**
     * Only sets the flag. The counting itself happens in the ads duration task, so ad pause
     * seconds add up only while that timer runs.
     */
    private void startAdPauseTimer() {
        pauseAdTriggered = true;
    }

    private void stopAdPauseTimer() {
        pauseAdTriggered = false;
    }

    /**
     * True while a pre-roll is current and no content playback second has been counted yet.
     */
    private boolean isPreRoleAdPlayedAndContentYetToStart() {
        return contentPlaybackDuration == 0 && adRolleType.equals("pre");
    }

    private void createContentSessionTimestampWhenFirstAdIsFinished(){
        contentSessionTimestamp = System.currentTimeMillis();
    }

    /**
     * Does the same listener move, title read and volume registration as init, but without the
     * base init, reset or context update, so counters and flags carry over to the new player.
     */
    public void setPlayer(ExoPlayer player) {
        if (this.player != null) {
            this.player.removeListener(this);
            this.player.removeAnalyticsListener(this);
        }
        if (player!= null) {
            this.player = player;
            this.player.addListener(this);
            this.player.addAnalyticsListener(this);
        }
        getCurrentMediaTitle();
        setDzVolumeChangeListener(this);
    }

    /**
     * Written under lock once per engagement tick; generateContentMileStoneEvents reads it to
     * choose ad or content milestones.
     */
    private void setPlayingAd(boolean playingAd) {
        synchronized (lock) {
            isPlayingAd = playingAd;
        }
    }

    @Override
    public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception audioCodecError) {

    }

    @Override
    public void onAudioEnabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {

    }

    @Override
    @Deprecated
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {

    }

    @Override
    public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {

    }

    @Override
    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {

    }

    @Override
    public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {

    }

    public void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.trackselection.TrackSelectionParameters parameters) {

    }

    /**
     * Left empty; track changes are handled by the Player.Listener overload, which reads the audio
     * language.
     */
    @Override
    public void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {

    }

    @Override
    public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {

    }

    @Override
    @Deprecated
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {

    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {

    }

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {

    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderReuseEvaluation) {

    }

    /**
     * Empty, like the other AnalyticsListener overloads, because the collector acts on the
     * Player.Listener callbacks and the seek callbacks.
     */
    @Override
    @Deprecated
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

}
