package app.core.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinorix.entity.RadioStation;
import com.prinorix.radio.RadioService;

import app.core.events.GlobalRadioButtonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays a radio station's stream in RadioService, which tells the app each change of state with
 * the radio state broadcast: 101 start, 102 stop, 104 error, 105 paused, 106 resumed.
 */
public class StreamRadioPlayer extends RadioPlayer {

    public static final String ACTION_STATE_CHANGED = "com.prinorix.radio.action_radio_state_changed";

    public StateReceiver stateReceiver;
    private final Context context;
    private final String streamUrl;
    private final RadioStation station;
    private boolean started;

    public StreamRadioPlayer(Context context, String streamUrl, RadioStation station) {
        // The application context outlives any screen that created the player.
        this.context = context.getApplicationContext();
        this.streamUrl = streamUrl;
        this.station = station;
    }

    /**
     * The first toggle starts the station in the service; later ones play or pause it there.
     */
    @Override
    public void toggle() {
        // Once started, the service already has the station, so only a toggle is sent.
        if (started) {
            send("com.prinorix.radio.action_radio_toggle");
            return;
        }
        started = true;
        // The stream URL, station name and thumbnail go to the service as extras.
        context.startService(new Intent(context, RadioService.class).setAction("com.prinorix.radio.action_radio_start")
                .putExtra("radio_data_source", streamUrl).putExtra("radio_album", station.getName()).putExtra("radio_thumb", station.getThumbnailUrl()));
    }

    /**
     * Stops the radio in the service, which reports the stop (102) itself; the next toggle starts
     * the station again.
     */
    @Override
    public void stop(boolean notifyState) {
        // Cleared first, so the next toggle sends a fresh start.
        started = false;
        send("com.prinorix.radio.action_radio_stop");
    }

    private void send(String action) {
        context.startService(new Intent(context, RadioService.class).setAction(action));
    }

    /**
     * Follows the radio's state: the state broadcast, and sign-out, denied permission and
     * interruption, which pause a playing radio; the global radio button then shows the new state.
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // valueOf turns a null action into "null", which takes the else branch.
            String action = String.valueOf(intent.getAction());
            boolean visible = true;
            if (action.equals(ACTION_STATE_CHANGED)) {
                // A broadcast without a state counts as stopped (102).
                int state = intent.getIntExtra("radio_state", 102);
                // Playing only after start (101) or resume (106); paused (105) is shown as not
                // playing.
                playing = state == 101 || state == 106;
                // States 100, 102 and 104 hide the button, while paused keeps it shown.
                visible = state != 100 && state != 102 && state != 104;
            } else {
                // Any other broadcast pauses a playing radio through the service.
                if (playing) {
                    send("com.prinorix.radio.action_radio_toggle");
                }
                playing = false;
                // Only an action ending in INTERRUPTED keeps the button shown.
                visible = action.endsWith("INTERRUPTED");
            }
            EventBus.getDefault().post(new GlobalRadioButtonEvent(visible));
        }
    }
}
