package com.prinorix.radio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.prinorix.radio.RadioService;

/**
 * Broadcast receiver for the audio becoming noisy event and for media button events.
 * <p>
 * Media keys send com.prinorix.radio.action_radio_toggle to the RadioService.
 *
 * @see BroadcastReceiver
 */
public class MusicIntentReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Audio becoming noisy, such as headphones unplugged, only sends the
        // "com.prinorix.radio.RadioSettings.LOGOUT" broadcast and does not touch the radio itself.
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        {
            context.sendBroadcast(new Intent("com.prinorix.radio.RadioSettings.LOGOUT"));
        }
        if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)){
            if(intent.getExtras()==null){
                return;
            }
            KeyEvent keyEvent=(KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Only key-down is handled, so one press sends one toggle, not a second one on key-up.
            if(keyEvent.getAction()!=KeyEvent.ACTION_DOWN){
                return;
            }
            // Every handled key, including stop, pause and play, sends the same toggle, so the
            // result depends on whether the radio is playing. Other keys are ignored.
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    ContextCompat.startForegroundService(context,new Intent(context, RadioService.class).setAction("com.prinorix.radio.action_radio_toggle"));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    ContextCompat.startForegroundService(context,new Intent(context, RadioService.class).setAction("com.prinorix.radio.action_radio_toggle"));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    ContextCompat.startForegroundService(context,new Intent(context, RadioService.class).setAction("com.prinorix.radio.action_radio_toggle"));
                    break;
            }

        }
    }
}
