/*
 * Scans the fragments of an activity's support fragment manager and returns the first
 * PlaybackFragment. A screen that is not a FragmentActivity, or that shows none, yields null.
 */
package app.common.screens.player;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.player.PlaybackFragment;

/**
 * Finds the playback fragment that a screen shows.
 */
public final class PlayerLookup {

    private PlayerLookup() {}

    /**
     * Null when the screen shows none.
     */
    public static PlaybackFragment find(Activity screen) {
        if (screen instanceof FragmentActivity) {
            // Only fragments added directly to the activity are checked; one inside a child
            // fragment manager is not found.
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PlaybackFragment) {
                    return (PlaybackFragment) fragment;
                }
            }
        }
        return null;
    }
}
