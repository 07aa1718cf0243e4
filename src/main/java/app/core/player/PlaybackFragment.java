/*
 * Plays one video in an ExoPlayer that the fragment builds in onViewCreated and releases in
 * onDestroyView. buildArguments packs the Bundle that onViewCreated reads back. When the arguments
 * hold no video, the app's current object is played if it is a video. While the view exists, the
 * fragment is registered on EventBus, so a StopPlaybackEvent stops the player on the main thread.
 */
package app.core.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Video;
import com.prinorix.network.content.CueSetContent;
import com.prinorix.playback.FullScreenPlaybackActivity;
import com.prinorix.playback.PlaybackActivity;

import app.common.playback.helpers.Player;
import app.core.events.StopPlaybackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays a video with ExoPlayer. The arguments carry the video ("param_video"), the player's size
 * ("param_video_size"), the video's cues ("param_cues") and whether it starts muted ("param_muted").
 */
public abstract class PlaybackFragment extends Fragment {

    public ExoPlayer player;
    public Player playback;

    /**
     * These keys must match the ones onViewCreated reads; renaming one side only leaves the video
     * or mute flag unread, so the fragment falls back to the current object or plays with sound.
     */
    public static Bundle buildArguments(Video video, int size, CueSetContent.CueRolls cues, boolean muted) {
        Bundle args = new Bundle();
        args.putSerializable("param_video", video);
        args.putInt("param_video_size", size);
        args.putSerializable("param_cues", cues);
        args.putBoolean("param_muted", muted);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a bare StyledPlayerView with no layout; onViewCreated casts it back to
        // attach the player.
        return new StyledPlayerView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Video video = (Video) requireArguments().getSerializable("param_video");
        if (video == null) {
            // a screen that hands no video plays the one that is current in the app
            CODESContentObject current = App.instance.services.getObjectManager().getCurrentObject().orElse(null);
            video = current instanceof Video ? (Video) current : null;
        }
        // The player is built even when there is no video, so onDestroyView and onStopPlayback can
        // use it without a null check.
        player = new ExoPlayer.Builder(requireContext()).build();
        ((StyledPlayerView) view).setPlayer(player);
        if (video != null) {
            player.setMediaItem(MediaItem.fromUri(video.getPlaybackUrl()));
            // Volume 0 mutes; a missing param_muted reads as false, so the video plays at full
            // volume.
            player.setVolume(requireArguments().getBoolean("param_muted") ? 0f : 1f);
            player.prepare();
            player.play();
            // playback is set only when there is a video and stays null otherwise.
            playback = new Player(requireContext(), player, video);
        }
        // Registering last means stop events arrive only once the player exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before release keeps a StopPlaybackEvent from reaching a released player.
        EventBus.getDefault().unregister(this);
        player.release();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPlayback(StopPlaybackEvent event) {
        player.stop();
    }

    /**
     * Back closes the player: a player screen, or the player over the main screen.
     */
    public void handleBack() {
        if (requireActivity() instanceof PlaybackActivity || requireActivity() instanceof FullScreenPlaybackActivity) {
            requireActivity().finish();
        } else {
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // was saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
