/*
 * Keeps a media session and an ongoing media notification in step with whatever player the app's
 * current screen holds. Each start creates the session if it is still missing, then splits the
 * intent into data, action and extras state and passes each part to its own handler built with
 * this service. updateNotification looks the player up afresh and pushes the video's metadata and
 * its playing or paused state into the session. It then rebuilds and posts the notification, and
 * on Android O and later it also promotes the service to the foreground. App foreground and
 * background changes trigger the same rebuild, because the stop button and the compact layout
 * depend on that flag.
 */
package com.prinorix.playback.helpers;

import timber.log.Timber;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.prinorix.app.App;
import com.prinorix.entity.Video;
import com.britezo.live.R;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import app.core.user.AppConfig;
import app.common.playback.helpers.AppStateListener;
import app.common.playback.helpers.ExtrasStateGetter;
import app.common.playback.helpers.ExtrasStateHandler;
import app.common.playback.helpers.IntentActionHandler;
import app.common.playback.helpers.IntentDataGetter;
import app.common.playback.helpers.IntentDataHandler;
import app.common.playback.helpers.IntentExtrasGetter;
import app.common.playback.helpers.MediaSessionCallback;
import app.common.playback.helpers.Player;
import app.common.playback.helpers.PlayerGetter;
import app.common.playback.helpers.VideoGetter;
import app.core.common.PlaybackUtils;
import app.common.screens.player.PlayerLookup;
import app.core.ui.util.DisplayUtils;

import java8.util.Optional;

public class PlaybackServiceImpl extends Service implements Player.PlayerListener, AppStateListener {

    /**
     * Shared, immutable state used while playing; position 0 and speed 1 are fixed, so it never
     * reports a real playback position.
     */
    public final static PlaybackStateCompat playingState;

    static {
        // state 3 is playing; actions 590 = play, pause, play/pause, rewind and fast forward
        playingState = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).setActions(590).build();
    }

    /**
     * Counterpart of playingState, chosen in updateNotification whenever isPlaying() returns
     * false.
     */
    public final static PlaybackStateCompat pausedState;

    static {
        // state 2 is paused, with the same actions
        pausedState = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1).setActions(590).build();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it isn't running; a null context skips the bind, so
     * the connection gets no callback from this call.
     */
    public static void bind(Context context, ServiceConnection serviceConnection) {
        Timber.d("bindPlaying %s", context);
        if (context != null) {
            context.bindService(PlaybackServiceImpl.createIntent(context), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PlaybackServiceImpl.class);
    }

    /**
     * Created in onStartCommand, so it stays null while the service has only been bound and never
     * started.
     */
    public MediaSessionCompat mediaSession;

    /**
     * Returned by every onBind; LocalBinder declares no methods, so a client gets a connection but
     * nothing to call on it.
     */
    public IBinder binder;

    public PlaybackServiceImpl() {
        this.binder = new LocalBinder();
    }

    /**
     * Resolves the player on every call from the router's current screen through PlayerLookup.find
     * and PlayerGetter; it is empty when there is no current screen or either step yields null,
     * and a value kept from an earlier call can be stale after the screen changes.
     */
    public final Optional<Player> getPlayerHolder() {
        return Optional.ofNullable(App.instance.services.getRouter().getScreens().getCurrent())
                .map(PlayerLookup::find)
                .map(PlayerGetter.INSTANCE);
    }

    /**
     * False when no player resolves, so a missing player is reported as paused.
     */
    public final boolean isPlaying() {
        return getPlayerHolder()
                .map(Player::isPlaying)
                .orElse(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.d("onBind %s", intent);
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");
        // Registration makes app foreground and background changes rebuild the notification;
        // onDestroy unregisters again.
        App.instance.services.getAppStateTracker().addListener(this);
        // Only a player present at creation gets this service as its listener here; a player that
        // appears later is not hooked by this method.
        Player player = getPlayerHolder().orElse(null);
        if (player != null) {
            player.listener = Optional.ofNullable(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        // Unregisters before releasing the session, so a later app state change cannot rebuild the
        // notification against a released session.
        App.instance.services.getAppStateTracker().removeListener(this);
        removeNotification();
        // Deactivates the session only if it was active, then releases it.
        if (mediaSession != null && mediaSession.isActive()) {
            mediaSession.setActive(false);
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand %s", intent);
        // The session is built on the first start and reused by later starts.
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(getApplicationContext(), "PlaybackSession");
        }
        // The intent can be null when the system restarts the service without one; every part
        // below then resolves to null and no handler runs.
        Optional<Intent> intentHolder = Optional.ofNullable(intent);
        Timber.d("handleIntent %s", intentHolder);
        // hand the intent's parts to their handlers
        Object data = intentHolder.map(IntentDataGetter.INSTANCE).orElse(null);
        // Handlers are built even when nothing is passed to them; the parts are handled in the
        // order data, action, extras state.
        IntentDataHandler dataHandler = new IntentDataHandler(this);
        if (data != null) {
            dataHandler.accept(data);
        }
        Object action = intentHolder.map(Intent::getAction).orElse(null);
        IntentActionHandler actionHandler = new IntentActionHandler(this);
        if (action != null) {
            actionHandler.accept(action);
        }
        Object state = intentHolder.map(IntentExtrasGetter.INSTANCE).map(ExtrasStateGetter.INSTANCE).orElse(null);
        ExtrasStateHandler stateHandler = new ExtrasStateHandler(this);
        if (state != null) {
            stateHandler.accept(state);
        }
        // Returns the base Service result, so the platform's default restart behaviour applies.
        return super.onStartCommand(intent , flags, startId);
    }

    public class LocalBinder extends Binder {

    }

    /**
     * Both callbacks rebuild the notification because the stop action and the compact action
     * indices depend on whether the app is in the foreground.
     */
    public @Override void onAppForeground() {
        Timber.d("The Application resumes from the background");
        updateNotification();
    }

    public @Override void onAppBackground() {
        Timber.d("The Application goes into the background");
        updateNotification();
    }

    /**
     * Cancels the same id that updateNotification posts and starts the foreground with; nothing
     * happens when no NotificationManager is available.
     */
    private void removeNotification() {
        Timber.d("removeNotification");
        NotificationManager notificationManager = DisplayUtils.getNotificationManager(getApplicationContext()).orElse(null);
        if (notificationManager != null) {
            notificationManager.cancel(7556756);
        }
    }

    /**
     * Rebuilds the session data and the whole notification on every call rather than patching the
     * one already shown.
     */
    public void updateNotification() {
        Timber.d("updateNotification");
        Video video = getPlayerHolder()
                .map(VideoGetter.INSTANCE)
                .orElse(null);
        // With no video nothing changes: any notification and foreground state already set stay as
        // they were.
        if (video == null) {
            return;
        }
        // On O and later, stopForeground(true) drops foreground status and its notification; the
        // cancel afterwards also covers older versions.
        if (!PlaybackUtils.canShowNotification(video)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            removeNotification();
            return;
        }
        // The session is activated before its metadata is set; a null session skips this step and
        // the metadata block below.
        if (mediaSession != null && !mediaSession.isActive()) {
            mediaSession.setActive(true);
        }
        // The player is looked up a second time, so this video can differ from the one above if
        // the screen changed in between.
        Video playerVideo = getPlayerHolder()
                .map(VideoGetter.INSTANCE)
                .orElse(null);
        Timber.d("updateState %s", playerVideo);
        if (playerVideo != null && mediaSession != null) {
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE,playerVideo.getName());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM,playerVideo.getBriefOrDescription());
            // The video id is stored in the artist field.
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,playerVideo.getId());
            // The duration is stored as text by string concatenation, so a duration of 125 becomes
            // "125".
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST,"" + playerVideo.getDuration());

            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,playerVideo.getName());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,playerVideo.getBriefOrDescription());

            MediaMetadataCompat metadata = metadataBuilder.build();
            mediaSession.setMetadata(metadata);
            mediaSession.setPlaybackState(isPlaying() ? playingState : pausedState);
            mediaSession.setSessionActivity(DisplayUtils.createContentIntent(getApplicationContext()));
            // A new callback bound to this service replaces the previous one on each rebuild.
            mediaSession.setCallback(new MediaSessionCallback(this), null);
        }

        Context context = getApplicationContext();
        boolean isPlaying = isPlaying();
        boolean foreground = App.instance.services.getAppStateTracker().isForeground;
        // Channels exist only on O and later; the builder below repeats the same literal channel
        // id, so the two must be changed together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                Timber.e("Error at creating channel. NotificationManager is null");
            } else {
                // create notification channel
                String channelId = "com.example.app_foreground";
                NotificationChannel channel = DisplayUtils.createNotificationChannel(context, nm, channelId);
                if (channel != null) {
                    channel.setSound(null, null);
                    nm.createNotificationChannel(channel);
                    Timber.d("created foreground notification channel: %s", channelId);
                }
            }
        }
        // Seek buttons appear only for non-live videos that are either not linear or, if linear,
        // only when AppConfig reports no linear channels; a live video never gets them.
        boolean withSeek = !video.isLive() && (!video.checkVideoType("linear") || !AppConfig.instance.hasLinearChannels());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.example.app_foreground");
        // Ongoing, so the user cannot swipe the notification away while it is posted.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setShowWhen(false);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // notification data
        notificationBuilder.setSmallIcon(android.R.drawable.ic_media_play);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
        notificationBuilder.setContentTitle(video.getName());
        notificationBuilder.setContentText(video.getBriefOrDescription());
        notificationBuilder.setContentIntent(DisplayUtils.createContentIntent(context));
        notificationBuilder.setColor(Color.BLACK);
        // notification buttons
        if (withSeek) {
            notificationBuilder.addAction(DisplayUtils.createAction(context, android.R.drawable.ic_media_rew, R.string.notification_title_rewind, "com.prinorix.playback.fast_backward"));
        }
        // Actions end up in the order rewind, play or pause, fast forward, stop; rewind and fast
        // forward are added only with withSeek, and stop only in the background.
        if (isPlaying) {
            notificationBuilder.addAction(DisplayUtils.createAction(context, android.R.drawable.ic_media_pause, R.string.notification_title_pause, "com.prinorix.playback.pause"));
        } else {
            notificationBuilder.addAction(DisplayUtils.createAction(context, android.R.drawable.ic_media_play, R.string.notification_title_play, "com.prinorix.playback.play"));
        }
        if (withSeek) {
            notificationBuilder.addAction(DisplayUtils.createAction(context, android.R.drawable.ic_media_ff, R.string.notification_title_fast_forward, "com.prinorix.playback.fast_forward"));
        }
        // Stop is offered only while the app is in the background.
        if (!foreground) {
            notificationBuilder.addAction(DisplayUtils.createAction(context, 2131231074, R.string.notification_title_stop, "com.prinorix.playback.stop"));
        }
        // style
        int[] compactActions = foreground
                ? withSeek ? new int[]{1} : new int[]{0} // play/pause
                : withSeek ? new int[]{1, 3} : new int[]{0, 1}; // play/pause and stop
        // The compact indices follow that order: with seek in the background the list is rewind,
        // pause, fast forward, stop, so {1, 3} picks pause and stop; without seek it is pause,
        // stop, giving {0, 1}.
        MediaStyle style = new MediaStyle();
        style.setMediaSession(mediaSession.getSessionToken());
        style.setShowActionsInCompactView(compactActions);
        notificationBuilder.setStyle(style);
        Notification note = notificationBuilder.build();

        // show the notification
        NotificationManager manager = DisplayUtils.getNotificationManager(context).orElse(null);
        if (manager != null) {
            manager.notify(7556756, note);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the same notification also makes this a foreground service; earlier
            // versions only post it.
            startForeground(7556756, note);
        }
    }
}
