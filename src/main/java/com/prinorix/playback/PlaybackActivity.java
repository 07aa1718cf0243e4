/*
 * Hosts a SimplePlaybackFragment for a video taken from the launching intent. It owns a
 * PlaybackController that is paused with the activity, re-attached to the player sessions on
 * resume, and dropped on destroy along with a reset of the app's playback manager. The intent's
 * orientation is stored before super.onCreate and decides both the fragment's size argument and
 * whether later orientation requests are followed; pausing asks for sensor portrait and resuming
 * asks for sensor landscape.
 */
package com.prinorix.playback;

import timber.log.Timber;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinorix.app.App;
import com.prinorix.entity.Video;
import com.britezo.live.R;

import app.core.player.SimplePlaybackFragment;
import app.core.ui.main.BaseActivity;
import core.media.data.session.PlayerSessions;
import core.media.player.PlaybackController;
import core.media.player.IsSimplePlaybackFragment;
import core.media.player.AsSimplePlaybackFragment;

import java.util.Objects;

import java8.util.Optional;

/**
 * Hosts {@link SimplePlaybackFragment}, creating the required {@link PlaybackController}
 * Caters for orientation changes
 */
public class PlaybackActivity extends BaseActivity {

    public int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static final int DEFAULT_ORIENTATION = 0;

    /**
     * Gives the fragment in playbackContainer only when it is a SimplePlaybackFragment, and an
     * empty Optional otherwise, including when the container is empty.
     */
    public final Optional<SimplePlaybackFragment> getPlaybackFragment() {
        Optional<SimplePlaybackFragment> fragment = Optional.ofNullable(getSupportFragmentManager().findFragmentById(R.id.playbackContainer))
                .filter(IsSimplePlaybackFragment.INSTANCE)
                .map(AsSimplePlaybackFragment.INSTANCE);
        if (!fragment.isPresent()) {
            fragment = Optional.empty();
            Objects.requireNonNull(fragment);
        }
        return fragment;
    }

    public PlaybackController playbackController;

    @Override
    public void onBackPressed() {
        Timber.d("onBackPressed");

        // super.onBackPressed is never called, so without a playback fragment back does nothing.
        SimplePlaybackFragment fragment = getPlaybackFragment().orElse(null);
        if (fragment != null) {
            fragment.handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate");

        playbackController = new PlaybackController();

        // Must be stored before updateOrientation runs, because that method tests this field; a
        // missing extra means sensor landscape.
        orientation = getIntent().getIntExtra("param_orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        updateOrientation(orientation);

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_playback_fullscreen);

        // video size depends on the requested orientation
        int size = (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) ? 3 : 4;

        // A missing extra gives a null video, which is passed into the fragment arguments as it
        // is.
        Video video = (Video) getIntent().getSerializableExtra("param_video");

        // On recreation the fragment manager restores the existing fragment, so adding one here
        // again would stack a second fragment.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new SimplePlaybackFragment();
            Bundle args = SimplePlaybackFragment.buildArguments(video, size, null, false);

            fragment.setArguments(args);
            transaction.add(R.id.playbackContainer, fragment, "SimplePlaybackFragment");
            // Unlike commit, this does not throw when the activity state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Timber.d("onDestroy");

        App.instance.services.getPlaybackManager().reset();

        playbackController = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        Timber.d("onPause");

        // With a sensor-landscape intent on API 27 or later and an unlocked display, this switches
        // to sensor portrait; otherwise the stored orientation is requested again.
        updateOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if (playbackController != null) playbackController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.d("onResume");

        updateOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        if (playbackController != null) {
            // The controller receives this activity before it is attached, and every resume
            // repeats both steps.
            playbackController.activity = this;
            PlayerSessions.attach(playbackController);
        }
    }

    public final void updateOrientation(int newOrientation) {
        Timber.d("updateOrientation %s",newOrientation);

        // only a sensor-landscape request follows the given orientation, from API 27 on
        if (orientation==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !App.instance.services.getDisplayConfig().isOrientationLocked()) {
            setRequestedOrientation(newOrientation);
            return;
        }

        setRequestedOrientation(orientation);
    }
}
