package com.prinorix.playback;

import timber.log.Timber;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.britezo.live.R;

import h.p.b.z;

import core.media.config.PlaybackUtils;
import core.media.player.BasePlaybackActivity;
import core.media.player.SimplePlaybackFragment;

/**
 * A sparse full-screen version of a {@link SimplePlaybackFragment}
 */
public class FullScreenPlaybackActivity extends BasePlaybackActivity {

    public static final int DEFAULT_FLAGS = 0;

    public interface KeyEventHandler {
        boolean handleKeyEvent(KeyEvent keyEvent);
    }

    public KeyEventHandler keyEventHandler;

    /**
     * A handler that returns true consumes the key; otherwise, or with no handler set, the normal
     * dispatch runs.
     */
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
        Fragment playbackFragment = getSupportFragmentManager().H(R.id.playbackContainer);
        if (playbackFragment instanceof SimplePlaybackFragment) {
            SimplePlaybackFragment fragment = (SimplePlaybackFragment) playbackFragment;
            fragment.handleBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_playback_fullscreen);

        Integer logLevel = PlaybackUtils.logLevel;
        Timber.d("onCreate", new Object[]{});

        // Only a fresh start adds the fragment; after recreation the fragment manager restores it,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            z fragmentManager = getSupportFragmentManager();
            h.p.b.a transaction = new h.p.b.a(fragmentManager);
            Fragment cf = new SimplePlaybackFragment();
            Bundle args = new Bundle();
            // Video size 2 is the full-screen size used by this activity.
            args.putInt("param_video_size", 2);
            cf.setArguments(args);
            transaction.j(R.id.playbackContainer, cf, null);
            transaction.e();
        }
    }
}
