/*
 * Plays one ad from a cue as a full-size view, with a close button laid over its top end corner.
 * onCreateView reads the cue from the arguments and builds either a player view backed by
 * ExoPlayer or an image with a timer. Both kinds end by running the same completion runnable,
 * which reports to the hosting activity through the Listener cast. stop cancels the timer and
 * halts the player, and onDestroyView calls it before releasing the player, so that a pending
 * timer is cancelled before the view goes.
 */
package core.codes.ui.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.britezo.live.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.cues.Cue;
import com.prinorix.entity.cues.ad.Ad;
import com.prinorix.entity.cues.ad.AdPackage;
import com.prinorix.entity.cues.ad.StaticPackage;
import com.prinorix.entity.cues.ad.VideoPackage;

import app.core.ui.util.DisplayUtils;

/**
 * Shows a cue's first ad package: a video package plays in ExoPlayer until its end, a static
 * package shows its image for its duration in seconds. A tap on the ad reports its click URL and
 * the close button closes it. The hosting activity is the listener.
 */
public class AdFragment extends Fragment implements Player.Listener {

    /**
     * Implemented by the hosting activity: listener() casts requireActivity() to it, so an
     * activity that doesn't implement it fails with a ClassCastException on the first event.
     */
    public interface Listener {
        void onAdClosed();

        void onAdCompleted();

        void onAdClicked(String clickUrl);
    }

    /**
     * Bound to the main looper, so the static ad's completion runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same runnable instance is posted and later removed, which is what lets stop() cancel it.
     */
    private final Runnable completion = () -> listener().onAdCompleted();
    private ExoPlayer player;

    /**
     * The arguments bundle carries the cue alone, serialized, so the fragment can rebuild its view
     * after it is recreated.
     */
    public static AdFragment newInstance(CODESContentObject content, boolean fromGame, Cue cue, String contentId,
                                         boolean fromMid, int startPosition, int position, int count) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putSerializable("cue", cue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Cue cue = (Cue) requireArguments().getSerializable("cue");
        // Takes the cue's first package, cast to Ad, and that ad's first package; an empty package
        // list throws here. Any package that is not a VideoPackage is cast to StaticPackage below.
        AdPackage adPackage = ((Ad) cue.getPackages().get(0)).getFirstPackage();
        FrameLayout layout = new FrameLayout(inflater.getContext());
        View ad;
        String clickUrl;
        if (adPackage instanceof VideoPackage) {
            VideoPackage video = (VideoPackage) adPackage;
            clickUrl = video.getClickUrl();
            // A player is created for each view and kept in the field so that stop and
            // onDestroyView can reach it; the fragment registers itself to hear STATE_ENDED.
            player = new ExoPlayer.Builder(inflater.getContext()).build();
            player.addListener(this);
            player.setMediaItem(MediaItem.fromUri(video.getUrl()));
            StyledPlayerView playerView = new StyledPlayerView(inflater.getContext());
            // Hides the playback controls, so the ad plays with no way to seek or pause it.
            playerView.setUseController(false);
            playerView.setPlayer(player);
            player.prepare();
            player.play();
            ad = playerView;
        } else {
            StaticPackage image = (StaticPackage) adPackage;
            clickUrl = image.getClickUrl();
            ad = new ImageView(inflater.getContext());
            App.instance.services.getImageLoader().load(image.getUrl(), (ImageView) ad);
            // Duration is in seconds, and 0 is the default handed to parseLong: "5" posts
            // completion after 5 × 1000 = 5000 ms, while 0 posts it with no delay.
            handler.postDelayed(completion, DisplayUtils.parseLong(image.getDuration(), 0) * 1000);
        }
        // clickUrl is set in both branches, so it is effectively final and the lambda can capture
        // it.
        ad.setOnClickListener(view -> listener().onAdClicked(clickUrl));
        layout.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(inflater.getContext());
        close.setImageResource(R.drawable.btn_login_close);
        close.setContentDescription(getString(R.string.close));
        close.setOnClickListener(view -> listener().onAdClosed());
        // A 48 dp touch target converted to pixels; added after the ad, it is drawn above it at
        // the top end.
        int size = DisplayUtils.dpToPx(48);
        layout.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return layout;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Runs the same runnable as the static timer, so both kinds of ad report completion the
        // same way.
        if (state == Player.STATE_ENDED) {
            completion.run();
        }
    }

    private Listener listener() {
        return (Listener) requireActivity();
    }

    /**
     * Stops the ad: the video's player or the static ad's timer.
     */
    public void stop() {
        // Removing a callback that was never posted does nothing, so this works for video ads too.
        handler.removeCallbacks(completion);
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops first, so a pending static-ad completion cannot fire once the view is gone; then
        // releases the player.
        stop();
        if (player != null) {
            player.release();
        }
        super.onDestroyView();
    }
}
