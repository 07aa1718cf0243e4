/*
 * Routes notification button broadcasts by their action string. The two radio actions act directly
 * on the player held by RadioController. The five playback actions are passed on unchanged as a
 * start command to PlaybackServiceImpl. A null or unknown action does nothing.
 */
package com.prinorix.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinorix.playback.helpers.PlaybackServiceImpl;

import app.core.radio.RadioController;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action != null) {
            switch (action) {
                case "com.prinorix.radio.action_radio_toggle":
                    // Skipped when RadioController has no player, so a notification tap with no
                    // radio set up does nothing.
                    if (RadioController.getPlayer() != null) {
                        RadioController.getPlayer().toggle();
                    }
                    break;
                case "com.prinorix.radio.action_radio_stop":
                    if (RadioController.getPlayer() != null) {
                        // Same null check as for toggle; unlike RadioService, which calls the
                        // no-argument stop, this passes true.
                        RadioController.getPlayer().stop(true);
                    }
                    break;
                case "com.prinorix.playback.play":
                case "com.prinorix.playback.fast_backward":
                case "com.prinorix.playback.fast_forward":
                case "com.prinorix.playback.pause":
                case "com.prinorix.playback.stop":

                    // The action is copied onto an explicit intent, so PlaybackServiceImpl
                    // receives the same command the notification sent.
                    Intent playbackIntent = new Intent(context, PlaybackServiceImpl.class)
                            .setAction(action);
                    context.startService(playbackIntent);
                    break;
            }

        }
    }
}
