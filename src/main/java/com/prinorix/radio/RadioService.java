package com.prinorix.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.prinorix.app.App;
import com.prinorix.entity.RadioTrack;
import com.prinorix.radio.utils.MusicIntentReceiver;
import com.britezo.live.R;

import app.core.radio.RadioController;
import lib.core.radio.RadioPlayer;
import lib.core.radio.RadioPlayerImpl;
import lib.core.radio.StartRadioCallback;
import app.core.ui.util.DisplayUtils;
import lib.core.util.listeners.ErrorListener;
import timber.log.Timber;

/**
 * Service used to stream a radio station using the RadioPlayer class and to show
 * a media notification while it plays.
 * <p>
 * com.prinorix.radio.action_radio_start : starts the radio, with the extras
 * radio_data_source, radio_album, radio_artist and radio_thumb.
 * <p>
 * com.prinorix.radio.action_radio_stop : stops the radio.
 * <p>
 * com.prinorix.radio.action_radio_toggle : toggles the radio playing state play/pause.
 *
 * @see Service
 */
public class RadioService extends Service implements RadioPlayerImpl.Listener, AudioManager.OnAudioFocusChangeListener, ErrorListener
{
       /**
     * Binder returned when a component binds to the service.
     */
    public class LocalBinder extends Binder
    {


    }

    /**
     * Set in onCreate to a remote player when the remote player manager is connected, else to a
     * RadioPlayerImpl. A local start replaces it with a new RadioPlayerImpl.
     */
    public RadioPlayer radioPlayer;


    /** AudioManager used to get audio focus and handle different events */
    public AudioManager audioManager;

    /** ComponentName of the media button receiver */
    public ComponentName mediaButtonReceiver;

    /** Media Session for remote controls */
    public MediaSession mediaSession;

    /** Local binder instance returned when service is bound to an instance or component */
    public final IBinder binder = new LocalBinder();

    /**
     * Every action uses request code 1. Their PendingIntents stay distinct only because the action
     * strings differ, and Play and Pause share one because both send the toggle action.
     */
    public final Notification.Action createAction(int icon, String title, String action) {
        Intent broadcastIntent = new Intent(getApplicationContext(),
                NotificationBroadcastReceiver.class);
        broadcastIntent.setAction(action);

        PendingIntent intent =
                PendingIntent.getBroadcast(getApplicationContext(),
                        1, broadcastIntent,
                        PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(icon, title, intent).build();
    }

    /**
     * Helper method used to notify the app about Radio Error event starting from the Radio Player.
     *
     * @see RadioPlayer
     */
    @Override
    public void notifyError()
    {
        Timber.d("onError");
        Intent broadcastIntent = new Intent("com.prinorix.radio.action_radio_state_changed");
        // State codes sent by this service: 100 end, 101 start, 102 stop, 104 error, 105 paused,
        // 106 resumed. Receivers of action_radio_state_changed depend on these numbers.
        broadcastIntent.putExtra("radio_state", 104);
        sendBroadcast(broadcastIntent);
        cancelNotification();
    }

    /**
     * Helper method used to notify the app about Radio Stream Stop event starting from the Radio Player.
     *
     * @see RadioPlayer
     */
    @Override
    public void notifyStreamStop()
    {
        Timber.d("onStreamStop");
        Intent broadcastIntent = new Intent("com.prinorix.radio.action_radio_state_changed");
        broadcastIntent.putExtra("radio_state", 102);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Helper method used to notify the app about Radio Stream End event starting from the Radio Player.
     *
     * @see RadioPlayer
     */
    @Override
    public void notifyStreamEnd()
    {
        Timber.d("onStreamEnd");
        Intent broadcastIntent = new Intent("com.prinorix.radio.action_radio_state_changed");
        broadcastIntent.putExtra("radio_state", 100);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Helper method used to notify the app about Radio Stream Paused event starting from the Radio Player.
     *
     * @see RadioPlayer
     */
    @Override
    public void notifyStreamPaused()
    {
        Timber.d("onStreamPaused");
        Intent broadcastIntent = new Intent("com.prinorix.radio.action_radio_state_changed");
        broadcastIntent.putExtra("radio_state", 105);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Helper method used to notify the app about Radio Stream Resumed event starting from the Radio Player.
     *
     * @see RadioPlayer
     */
    @Override
    public void notifyStreamResumed()
    {
        Timber.d("onStreamResumed");
        Intent broadcastIntent = new Intent("com.prinorix.radio.action_radio_state_changed");
        broadcastIntent.putExtra("radio_state", 106);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Helper method used to notify the app about Radio Stream Start event starting from the Radio Player.
     *
     * @see RadioPlayer
     */
    @Override
    public void notifyStreamStart()
    {
        Timber.d("onStreamStart");
        // The thumbnail is delivered to onBitmapLoaded, which fills the media session and
        // refreshes the notification. With no current track only the state broadcast is sent.
        RadioTrack track = RadioController.getCurrentTrack();
        if(track!=null) {
            App.instance.services.getImageLoader().loadBitmap(track.getThumbnailUrl(), this::onBitmapLoaded);
        }
        Intent broadcastIntent = new Intent("com.prinorix.radio.action_radio_state_changed");
        broadcastIntent.putExtra("radio_state", 101);
        sendBroadcast(broadcastIntent);
    }


    public final void startRadio(Intent intent)
    {
        // Drops any focus this listener already holds before asking again, so each start makes one
        // fresh request.
        audioManager.abandonAudioFocus(this);
        int focus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // If focus is refused nothing plays, and notifyError broadcasts 104 and removes the
        // notification.
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focus)
        {
            radioPlayer.play(intent.getStringExtra("radio_data_source"),
                    intent.getStringExtra("radio_album"),
                    intent.getStringExtra("radio_artist"),
                    intent.getStringExtra("radio_thumb"));

            // Activate the Media session if not active
            if (null != mediaSession && !mediaSession.isActive())
            {
                mediaSession.setActive(true);
            }

            // Only shows anything if RadioController has a current track; otherwise the notification
            // is cancelled.
            showNotification(true);
        }
        else
        {
            notifyError();
        }
    }

    /** Cancel the Running Radio Notification */
    public final void cancelNotification()
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            DisplayUtils.createNotificationChannel(this);
        }

        if(notificationManager!=null) {
            // Id 199 is shared with showNotification and the startForeground placeholder in
            // onCreate, so all of them address the same entry.
            notificationManager.cancel(199);
        }
    }



    /**
     * Shows the running Radio notification in the Notification Bar.
     *
     * @see Notification
     */
    public final void showNotification(boolean isPlaying)
    {
        // With no current track there is nothing to show, so any existing radio notification is
        // removed.
        RadioTrack track = RadioController.getCurrentTrack();
        if(track==null) {
            cancelNotification();
            return;
        }
        Notification.Builder builder = new Notification.Builder(RadioService.this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId("com.britezo.live");
        }

        builder.setOngoing(true);
        builder.setShowWhen(false);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        builder.setSmallIcon(android.R.drawable.ic_media_play);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_note));
        builder.setContentTitle(track.getName());
        builder.setContentText(track.getArtist());
        builder.setContentInfo(track.getAlbum());
        builder.setColor(getResources().getColor(R.color.radio_notification_color));


        // Both states send the same toggle broadcast; only the icon and label follow isPlaying.
        if (isPlaying)
        {
            builder.addAction(createAction(android.R.drawable.ic_media_pause, "Pause", "com.prinorix.radio.action_radio_toggle"));
        }
        else
        {
            builder.addAction(createAction(android.R.drawable.ic_media_play, "Play", "com.prinorix.radio.action_radio_toggle"));

        }
        builder.addAction(createAction(R.drawable.ic_stop, "Stop", "com.prinorix.radio.action_radio_stop"));

        Notification.MediaStyle style = new Notification.MediaStyle();

        // Needs mediaSession, which is only created in onStartCommand for a non-null intent.
        style.setMediaSession(mediaSession.getSessionToken());
        // Indices 0 and 1 are the toggle and Stop actions in the order they were added; reordering
        // addAction changes the compact view.
        style.setShowActionsInCompactView(0, 1);
        builder.setStyle(style);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            DisplayUtils.createNotificationChannel(this);
        }

        if(notificationManager!=null) {
            notificationManager.notify(199, builder.build());
        }
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        RadioTrack radioTrack = RadioController.getCurrentTrack();
        // Session metadata is only pushed when there is a track with a non-empty name and a loaded
        // bitmap; otherwise nothing changes.
        if(radioTrack!=null && !TextUtils.isEmpty(radioTrack.getName())&&bitmap!=null) {
            //Push metadata to android MediaSession
            RadioTrack track = RadioController.getCurrentTrack();
            MediaMetadata.Builder builder = new MediaMetadata.Builder();
            builder.putString(MediaMetadata.METADATA_KEY_TITLE, track.getName());
            builder.putString(MediaMetadata.METADATA_KEY_ALBUM, track.getAlbum());
            builder.putString(MediaMetadata.METADATA_KEY_ARTIST, track.getArtist());
            builder.putString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, track.getArtist());
            builder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART,bitmap);
            builder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, track.getName());
            builder.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, track.getAlbum());

            PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
            stateBuilder.setActiveQueueItemId(MediaSession.QueueItem.UNKNOWN_ID);
            stateBuilder.setActions(
                    PlaybackState.ACTION_PLAY_PAUSE |
                            PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackState.ACTION_STOP);
            // Always reported as playing at position 0 and speed 1.0; no stream position is
            // tracked.
            stateBuilder.setState(PlaybackState.STATE_PLAYING, 0, 1.0f);

            mediaSession.setMetadata(builder.build());
            mediaSession.setPlaybackState(stateBuilder.build());
            // These flags are only set here, so the session handles media buttons only after the
            // first thumbnail has loaded.
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS|MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setSessionActivity(DisplayUtils.createContentIntent(getApplicationContext()));
            showNotification(true);
        }

    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        Timber.d("onAudioFocusChange");
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                Timber.d("focus : AUDIOFOCUS_GAIN");
                // notifyStreamStart also reloads the thumbnail, which refreshes the session
                // metadata and the notification.
                radioPlayer.resume();
                notifyStreamStart();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback and stop the service
                Timber.d("focus : AUDIOFOCUS_LOSS");
                // stopSelf leads to onDestroy, which cancels the notification and releases the
                // player.
                radioPlayer.stop();
                stopSelf();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, pause Player instance.
                Timber.d("focus : AUDIOFOCUS_LOSS_TRANSIENT");
                notifyStreamStop();
                radioPlayer.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, pause Player instance.
                Timber.d("focus : AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                // Ducking is handled like a transient loss: the player pauses instead of lowering
                // its volume.
                radioPlayer.pause();
                notifyStreamStop();
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel=new NotificationChannel("ottera_id_02","ottera_id_02", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification channelNotification= new Notification.Builder(this,"ottera_id_02").build();
            // On API 26+ a blank notification is put in the foreground at once under id 199. This
            // is needed because MusicIntentReceiver starts this service with
            // startForegroundService.
            startForeground(199, channelNotification);
        }

        // The player type is fixed here for the service's lifetime, except that a local start
        // swaps in a new RadioPlayerImpl.
        if(App.instance.services.getCastManager().isConnected()) {
            radioPlayer = App.instance.services.getCastManager().createRadioPlayer(this);
        }else {
            radioPlayer = new RadioPlayerImpl(this);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(this, MusicIntentReceiver.class);
    }


    @Override
    public void onDestroy()
    {
        Timber.d("onDestroy");
        cancelNotification();
        // Released without a callback before focus is dropped and the media button receiver is
        // unregistered.
        radioPlayer.release(null);
        audioManager.abandonAudioFocus(this);
        audioManager.unregisterRemoteControlClient(null);
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        if (null != mediaSession)
        {
            mediaSession.release();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent, as on a system restart, does nothing.
        if (intent == null)
        {
            return super.onStartCommand(intent, flags, startId);
        }

        // Created lazily on the first non-null intent and reused after that.
        if(mediaSession==null) {
            mediaSession = new MediaSession(getApplicationContext(), "RadioSession");
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
        {
            return super.onStartCommand(intent, flags, startId);
        }

        // Actions are compared ignoring case.
        if (action.equalsIgnoreCase("com.prinorix.radio.action_radio_stop"))
        {
            Timber.d("onRadioStop");
            radioPlayer.stop();
            // Stop media session
            if (null != mediaSession && mediaSession.isActive())
            {
                mediaSession.setActive(false);
            }

            cancelNotification();
            // onDestroy drops audio focus and the foreground; a later start makes a new service.
            stopSelf(startId);
        }
        else if (action.equalsIgnoreCase("com.prinorix.radio.action_radio_start"))
        {
            Timber.d("onRadioStart");
            if(App.instance.services.getCastManager().isConnected()) {
                // With a remote player, startRadio is not called here; starting is left to the
                // StartRadioCallback handed to release.
                radioPlayer.release( new StartRadioCallback(this,intent));
            }else {
                radioPlayer.release( null);
                // The old player is released and replaced before startRadio, so each local start
                // begins with a fresh player.
                radioPlayer = new RadioPlayerImpl(this);
                startRadio(intent);
            }

        }
        else if (action.equalsIgnoreCase("com.prinorix.radio.action_radio_toggle"))
        {
            Timber.d("onRadioToggle");
            // Pausing drops focus and deactivates the session. Resuming only happens if focus is
            // granted; otherwise the toggle is silently ignored.
            if (radioPlayer.isPlaying())
            {
                radioPlayer.pause();

                // Abandon Audio Focus
                audioManager.abandonAudioFocus(RadioService.this);

                // Stop media session
                if (null != mediaSession && mediaSession.isActive())
                {
                    mediaSession.setActive(false);
                }

                showNotification(false);
            }
            else
            {
                int focusResult = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focusResult)
                {
                    //Play
                    radioPlayer.resume();
                    // Activate the Media session if not active
                    if (null != mediaSession && !mediaSession.isActive())
                    {
                        mediaSession.setActive(true);
                    }
                    showNotification(true);
                }

            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        if (null != mediaSession)
        {
            mediaSession.release();
            // A new session serves the later commands and callbacks; onDestroy releases it.
            mediaSession = new MediaSession(getApplicationContext(), "RadioSession");

        }

        Timber.d("onUnbind");

        return super.onUnbind(intent);
    }

    @Override
    public void onError(Throwable e) {
    }
}
