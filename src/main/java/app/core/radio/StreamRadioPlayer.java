package app.core.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import app.core.events.GlobalRadioButtonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays a radio station's stream, and tells the app each change of state with the radio state
 * broadcast: 101 start, 102 stop, 105 paused, 106 resumed.
 */
public class StreamRadioPlayer extends RadioPlayer {

    public static final String ACTION_STATE_CHANGED = "com.prinorix.radio.action_radio_state_changed";

    public StateReceiver stateReceiver;
    private final Context context;
    private final String streamUrl;
    private ExoPlayer player;

    public StreamRadioPlayer(Context context, String streamUrl) {
        this.context = context.getApplicationContext();
        this.streamUrl = streamUrl;
    }

    @Override
    public void toggle() {
        int state;
        if (player == null) {
            player = new ExoPlayer.Builder(context).build();
            player.setMediaItem(MediaItem.fromUri(streamUrl));
            player.prepare();
            player.play();
            state = 101;
        } else if (playing) {
            player.pause();
            state = 105;
        } else {
            player.play();
            state = 106;
        }
        sendState(state);
    }

    @Override
    public void stop(boolean notifyState) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (notifyState) {
            sendState(102);
        }
    }

    private void sendState(int state) {
        context.sendBroadcast(new Intent(ACTION_STATE_CHANGED).setPackage(context.getPackageName()).putExtra("radio_state", state));
    }

    /**
     * Follows the radio's state: the state broadcast, and sign-out, denied permission and
     * interruption, which stop or pause it; the global radio button then shows the new state.
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = String.valueOf(intent.getAction());
            boolean visible = true;
            if (action.equals(ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra("radio_state", 102);
                playing = state == 101 || state == 106;
                visible = state != 100 && state != 102 && state != 104;
            } else {
                playing = false;
                if (player != null) {
                    player.pause();
                }
                visible = action.endsWith("INTERRUPTED");
            }
            EventBus.getDefault().post(new GlobalRadioButtonEvent(visible));
        }
    }
}
