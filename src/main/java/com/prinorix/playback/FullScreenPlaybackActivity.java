/*
 * Hosts a SimplePlaybackFragment in the playbackContainer of a full-screen layout, creating it
 * only on a fresh start so that a restored activity keeps the fragment the fragment manager brings
 * back. Key events go first to an optional keyEventHandler, and back presses go to the fragment's
 * own back handling.
 */
package com.prinorix.playback;

import timber.log.Timber;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.britezo.live.R;

import app.core.player.SimplePlaybackFragment;
import app.core.ui.main.BaseActivity;

/**
 * A sparse full-screen version of a {@link SimplePlaybackFragment}
 */
public class FullScreenPlaybackActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0;

    public interface KeyEventHandler {
        boolean handleKeyEvent(KeyEvent keyEvent);
    }

    /**
     * Set from outside; while it is null, every key follows normal activity dispatch.
     */
    public KeyEventHandler keyEventHandler;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventHandler != null) {
            if (keyEventHandler.handleKeyEvent(event)) {
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does nothing when the container holds some
        // other fragment type.
        Fragment playbackFragment = getSupportFragmentManager().findFragmentById(R.id.playbackContainer);
        if (playbackFragment instanceof SimplePlaybackFragment) {
            SimplePlaybackFragment fragment = (SimplePlaybackFragment) playbackFragment;
            fragment.handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_playback_fullscreen);

        Timber.d("onCreate");

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment cf = new SimplePlaybackFragment();
            Bundle args = new Bundle();
            // Only the video size argument is passed; these arguments carry no video.
            args.putInt("param_video_size", 2);
            cf.setArguments(args);
            transaction.replace(R.id.playbackContainer, cf, null);
            transaction.commit();
        }
    }
}
