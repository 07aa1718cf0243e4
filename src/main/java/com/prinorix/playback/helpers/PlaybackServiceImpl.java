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
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.prinorix.app.App;
import com.prinorix.entity.Video;
import com.britezo.live.R;

import h.j.c.r_2;
import h.v.d.b;

import app.common.config.AppConfig;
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
import app.common.playback.utils.PlaybackUtils;
import app.common.screens.player.PlayerLookup;
import app.common.ui.utils.DisplayUtils;

import java.util.ArrayList;

import l.a.j0.g_2;
import l.a.t_2;

public class PlaybackServiceImpl extends Service implements Player.PlayerListener, AppStateListener {

    public final static PlaybackStateCompat playingState;

    static {
        // state 3 is playing; actions 590 = play, pause, play/pause, rewind and fast forward
        playingState = new PlaybackStateCompat(3, 0, 0, 1, 590, 0, null, SystemClock.elapsedRealtime(), new ArrayList<>(), -1, null);
    }

    public final static PlaybackStateCompat pausedState;

    static {
        // state 2 is paused, with the same actions
        pausedState = new PlaybackStateCompat(2, 0, 0, 1, 590, 0, null, SystemClock.elapsedRealtime(), new ArrayList<>(), -1, null);
    }

    /**
     * Does nothing when context is null. BIND_AUTO_CREATE creates the service if it is not already
     * running.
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

    public MediaSessionCompat mediaSession;

    public IBinder binder;

    public PlaybackServiceImpl() {
        this.binder = new LocalBinder();
    }

    /**
     * Resolves the player from the current screen. The result is empty when no screen or player is
     * found.
     */
    public final t_2<Player> getPlayerHolder() {
        return t_2.h(App.instance.router.getScreens().getCurrent())
                .f(PlayerLookup::find)
                .f(PlayerGetter.INSTANCE);
    }

    /**
     * Returns false when no player is reachable.
     */
    public final boolean isPlaying() {
        return getPlayerHolder()
                .f(Player::isPlaying)
                .j(false);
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
        App.instance.appStateTracker.addListener(this);
        // Only a player present at creation gets this service as its listener. Players created
        // later are not attached here.
        Object player = getPlayerHolder().a;
        if (player != null) {
            ((Player) player).listener = t_2.h(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        App.instance.appStateTracker.removeListener(this);
        removeNotification();
        // Deactivates the session only if it was active. The session object itself is kept.
        if (mediaSession != null && mediaSession.d()) {
            mediaSession.e(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand %s", intent);
        // The session is created lazily on the first start command and reused on later ones.
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(getApplicationContext(), "PlaybackSession");
        }
        // Data, action and state extras are handled in that order. Each step is skipped when its
        // part is missing, including when the intent is null.
        t_2 intentHolder = t_2.h(intent);
        Timber.d("handleIntent %s", intentHolder);
        // hand the intent's parts to their handlers
        Object data = intentHolder.f(IntentDataGetter.INSTANCE).a;
        IntentDataHandler dataHandler = new IntentDataHandler(this);
        if (data != null) {
            dataHandler.accept(data);
        }
        Object action = intentHolder.f((g_2<Intent, String>) Intent::getAction).a;
        IntentActionHandler actionHandler = new IntentActionHandler(this);
        if (action != null) {
            actionHandler.accept(action);
        }
        Object state = intentHolder.f(IntentExtrasGetter.INSTANCE).f(ExtrasStateGetter.INSTANCE).a;
        ExtrasStateHandler stateHandler = new ExtrasStateHandler(this);
        if (state != null) {
            stateHandler.accept(state);
        }
        // Returns the default start mode from Service.
        return super.onStartCommand(intent , flags, startId);
    }

    public class LocalBinder extends Binder {

    }

    public @Override void onAppForeground() {
        Timber.d("The Application resumes from the background");
        updateNotification();
    }

    public @Override void onAppBackground() {
        Timber.d("The Application goes into the background");
        updateNotification();
    }

    private void removeNotification() {
        Timber.d("removeNotification");
        Object notificationManager = DisplayUtils.getNotificationManager(getApplicationContext()).a;
        if (notificationManager != null) {
            ((NotificationManager) notificationManager).cancel(7556756);
        }
    }

    public void updateNotification() {
        Timber.d("updateNotification");
        Video video = (Video) getPlayerHolder()
                .f(VideoGetter.INSTANCE)
                .j(null);
        // With no current video there is nothing to show, and any existing notification is left as
        // it is.
        if (video == null) {
            return;
        }
        if (!PlaybackUtils.canShowNotification(video)) {
            // Leaving the foreground with true also removes the notification, so videos that may
            // not show one drop it here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            return;
        }
        // The session is activated before its metadata and state are set, so media controls pick
        // it up.
        if (mediaSession != null && !mediaSession.d()) {
            mediaSession.e(true);
        }
        Video playerVideo = (Video) getPlayerHolder()
                .f(VideoGetter.INSTANCE)
                .j(null);
        Timber.d("updateState %s", playerVideo);
        if (playerVideo != null && mediaSession != null) {
            MediaMetadataCompat.b bobj = new MediaMetadataCompat.b();
            String	METADATA_KEY_TITLE					=	"android.media.metadata.TITLE";
            String	METADATA_KEY_ALBUM					=	"android.media.metadata.ALBUM";
            String	METADATA_KEY_ARTIST				     =	"android.media.metadata.ARTIST";
            String	METADATA_KEY_ALBUM_ARTIST			=	"android.media.metadata.ALBUM_ARTIST";
            String	METADATA_KEY_DISPLAY_TITLE			=	"android.media.metadata.DISPLAY_TITLE";
            String	METADATA_KEY_DISPLAY_SUBTITLE		=	"android.media.metadata.DISPLAY_SUBTITLE";

            bobj.b(METADATA_KEY_TITLE,playerVideo.getName());
            bobj.b(METADATA_KEY_ALBUM,playerVideo.getBriefOrDescription());
            // The metadata keys carry video fields that differ from their names: id as artist,
            // duration as text as album artist.
            bobj.b(METADATA_KEY_ARTIST,playerVideo.getId());
            bobj.b(METADATA_KEY_ALBUM_ARTIST,"" + playerVideo.getDuration());

            bobj.b(METADATA_KEY_DISPLAY_TITLE,playerVideo.getName());
            bobj.b(METADATA_KEY_DISPLAY_SUBTITLE,playerVideo.getBriefOrDescription());

            MediaMetadataCompat metadata = bobj.a();
            mediaSession.a_4.g(metadata);
            // Both states were built once, at class load, so their timestamps are not current.
            mediaSession.a_4.k(isPlaying() ? playingState : pausedState);
            mediaSession.a_4.c(DisplayUtils.createContentIntent(getApplicationContext()));
            // A new callback is installed on every update and replaces the previous one.
            mediaSession.f(new MediaSessionCallback(this), null);
        }

        Context context = getApplicationContext();
        MediaSessionCompat mediaSession = PlaybackServiceImpl.this.mediaSession;
        boolean isPlaying = isPlaying();
        boolean foreground = App.instance.appStateTracker.isForeground;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                Timber.e("Error at creating channel. NotificationManager is null");
            } else {
                // create notification channel
                String channelId = "com.example.app_foreground";
                NotificationChannel channel = DisplayUtils.createNotificationChannel(context, nm, channelId);
                if (channel != null) {
                    // The sound is cleared so that updating the notification on every state change
                    // stays silent.
                    channel.setSound(null, null);
                    nm.createNotificationChannel(channel);
                    Timber.d("created foreground notification channel: %s", channelId);
                }
            }
        }
        // Seek buttons appear only for non-live video, and a "linear" video also counts as live
        // when the config marks linear as live.
        boolean withSeek = !video.isLive() && (!video.checkVideoType("linear") || !AppConfig.instance.isLinearLive());
        r_2 notificationBuilder = new r_2(context, "com.example.app_foreground");
        notificationBuilder.f(2, true);
        notificationBuilder.k = false;
        notificationBuilder.p = 1;
        // notification data
        notificationBuilder.t.icon = android.R.drawable.ic_media_play;
        notificationBuilder.g(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
        notificationBuilder.e(video.getName());
        notificationBuilder.d(video.getBriefOrDescription());
        notificationBuilder.g = DisplayUtils.createContentIntent(context);
        notificationBuilder.o = Color.BLACK;
        // notification buttons
        if (withSeek) {
            notificationBuilder.a(DisplayUtils.createAction(context, android.R.drawable.ic_media_rew, R.string.notification_title_rewind, "com.prinorix.playback.fast_backward"));
        }
        if (isPlaying) {
            notificationBuilder.a(DisplayUtils.createAction(context, android.R.drawable.ic_media_pause, R.string.notification_title_pause, "com.prinorix.playback.pause"));
        } else {
            notificationBuilder.a(DisplayUtils.createAction(context, android.R.drawable.ic_media_play, R.string.notification_title_play, "com.prinorix.playback.play"));
        }
        if (withSeek) {
            notificationBuilder.a(DisplayUtils.createAction(context, android.R.drawable.ic_media_ff, R.string.notification_title_fast_forward, "com.prinorix.playback.fast_forward"));
        }
        // A stop button appears only while the app is in the background. The compact indices below
        // depend on this.
        if (!foreground) {
            notificationBuilder.a(DisplayUtils.createAction(context, 2131231074, R.string.notification_title_stop, "com.prinorix.playback.stop"));
        }
        // style
        int[] ints = foreground
                ? withSeek ? new int[]{1} : new int[]{0} // play/pause
                : withSeek ? new int[]{1, 3} : new int[]{0, 1}; // play/pause and stop
        b style = new b();
        // The style's session token links the notification controls to mediaSession. It assumes
        // onStartCommand has already created the session.
        style.c = mediaSession.b();
        style.b = ints;
        if (notificationBuilder.l != style) {
            notificationBuilder.l = style;
            style.f(notificationBuilder);
        }
        Notification note = notificationBuilder.b();

        // show the notification
        Object manager = DisplayUtils.getNotificationManager(context).a;
        if (manager != null) {
            ((NotificationManager) manager).notify(7556756, note);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the service must run in the foreground with this notification. It
            // uses the same id as notify and cancel, so removeNotification clears it.
            startForeground(7556756, note);
        }
    }
}
