/*
 * Shows a content-rating badge over a video player, fading it in and later hiding it. A caller
 * sets video and videoSizeFormat and then calls showRating(true). If the rating is allowed and the
 * badge is hidden, the texts and colours are filled in, the layout mode is applied and a hide
 * countdown starts, either at once or after a delay and a fade-in, depending on displayDuration.
 * showRating(false), setMode(1) and detaching fade the badge or stop it. The running countdown is
 * kept in hideTimer so it can be cancelled.
 */
package com.prinorix.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinorix.app.App;
import com.prinorix.config.AppConfig;
import com.prinorix.entity.Video;
import com.prinorix.model.VideoSizeFormat;
import com.prinorix.options.OptionsRegistry;
import com.prinorix.options.model.PlayerOptions;
import com.prinorix.player.RatingCountDownTimer;
import com.prinorix.theme.TypographyConfig;
import com.britezo.live.R;

import java.util.concurrent.TimeUnit;

import java8.util.Optional;

public final class PlayerRatingView extends FrameLayout {

    /**
     * Static, so every instance shares it. Values below 5000 ms take the immediate path in
     * showRating and startHideCountdown, and setMode(1) resets it to 5000, which brings back the
     * delayed fade-in path.
     */
    public static long displayDuration = 5000L;

    public final LinearLayout container;
    public final ImageView ratingBar;
    public final TextView ratingText;
    public final TextView descriptionText;
    /**
     * Read once when the view is created. With no options present the rating is never hidden and
     * the bar colour falls back to opaque white.
     */
    public final Optional<PlayerOptions> playerOptions = OptionsRegistry.getPlayerOptions();

    public Video video;
    public int videoSizeFormat;

    public CountDownTimer hideTimer;

    public PlayerRatingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.view_player_rating_view, this);
        container = findViewById(R.id.playerRatingContainer);
        ratingBar = findViewById(R.id.playerRatingBar);
        ratingText = findViewById(R.id.playerRatingTextView);
        descriptionText = findViewById(R.id.playerRatingDescriptionTextView);
    }

    /**
     * A null video leaves the description untouched, and an empty description hides the line
     * instead of showing blank text.
     */
    private void setRatingDescriptionText(Video video) {
        if (video != null) {
            if (!TextUtils.isEmpty(video.getRatingDescription())) {
                descriptionText.setText(video.getRatingDescription());
                descriptionText.setVisibility(VISIBLE);
                TypographyConfig.Style typographyStyle = App.instance.theme.getTypographyConfig().getRatingDescriptionStyle();
                descriptionText.setTextColor(typographyStyle.color);
                descriptionText.setTextSize(typographyStyle.size);
            } else {
                descriptionText.setVisibility(GONE);
            }
        }
    }

    /**
     * The MPAA rating takes priority over the TV rating. If both are empty, the text from an
     * earlier video stays, but showRating only calls this when at least one is set.
     */
    private void setRatingText(Video video) {
        if (video != null) {
            if (!TextUtils.isEmpty(video.getMpaaRating())) {
                ratingText.setText(video.getMpaaRating());
            } else if (!TextUtils.isEmpty(video.getTvRating())) {
                ratingText.setText(video.getTvRating());
            }
            TypographyConfig.Style typographyStyle = App.instance.theme.getTypographyConfig().getRatingStyle();
            ratingText.setTextColor(typographyStyle.color);
            ratingText.setTextSize(typographyStyle.size);
        }
    }

    public final void startHideCountdown() {
        // Short durations skip the fade-in: the badge becomes opaque at once and the countdown
        // starts now. Otherwise the alpha animates to 1 over one second, from 0 when coming from
        // showRating, and the countdown starts when that animation ends.
        if (displayDuration < 5000L) {
            container.setAlpha(1.0f);
            hideTimer = new RatingCountDownTimer(this, displayDuration, 1000L).start();
        } else {
            container.animate()
                    .setDuration(1000)
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view may be detached during the fade. onDetachedFromWindow only
                            // cancels a timer that already exists, so a timer started after that
                            // point would never be cancelled.
                            if (!isAttachedToWindow()) return;
                            PlayerRatingView.this.hideTimer = new RatingCountDownTimer(PlayerRatingView.this, displayDuration, 1000L).start();
                        }
                    });
        }
    }

    public final void fadeOut() {
        container.animate()
                .setDuration(1000)
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE after the fade is what lets showRating display the badge
                        // again, because it requires the container to be GONE.
                        container.setVisibility(GONE);
                    }
                });
    }

    public void showRating(Boolean show) {
        // This check runs before the show flag is read, so while options hide the rating even
        // showRating(false) does nothing.
        if (playerOptions.map(PlayerOptions::isRatingHidden).orElse(false)) return;
        if (show) {

            // Visible requires a non-null video with an MPAA or TV rating and a videoSizeFormat
            // other than 1. A linear video is also excluded while AppConfig hides linear ratings.
            boolean visible = videoSizeFormat != 1
                    && !(video != null && video.checkVideoType("linear") && AppConfig.instance.isLinearRatingHidden())
                    && video != null && !(TextUtils.isEmpty(video.getMpaaRating()) && TextUtils.isEmpty(video.getTvRating()));

            // A badge that is still showing is not restarted. Ratings must also be allowed
            // globally, or the size format must be the update format with a displayDuration below
            // 5000.
            if (visible && video != null &&
                    container.getVisibility() == GONE &&
                    ((AppConfig.instance.videoSizeFormat == VideoSizeFormat.VIDEO_SIZE_FORMAT_UPDATE && displayDuration < 5000L)
                            || AppConfig.instance.ratingAllowed)) {
                container.setVisibility(visible ? VISIBLE : GONE);
                setRatingText(video);
                setRatingDescriptionText(video);
                int ratingColor = playerOptions.map(PlayerOptions::getRatingColor).orElse(0xffffffff);
                ratingBar.setBackgroundColor(ratingColor);
                // The alpha starts at 0 so that the badge begins invisible, whether
                // startHideCountdown fades it in or sets it straight to 1.
                container.setAlpha(0f);
                setMode(videoSizeFormat);
                if (displayDuration < 5000L) {
                    startHideCountdown();
                } else {
                    // Example: with displayDuration 5000 the badge stays invisible for 2 s, fades
                    // in over 1 s, and then the countdown starts.
                    postDelayed(() -> startHideCountdown(), TimeUnit.SECONDS.toMillis(2));
                }
            }

        } else if (container.getVisibility() == VISIBLE) {
            // The countdown is stopped first so it is no longer running while the badge fades out.
            if (hideTimer != null) {
                hideTimer.cancel();
            }
            fadeOut();
        }
    }

    public void setMode(int videoSizeFormat) {
        this.videoSizeFormat = videoSizeFormat;
        // Mode 2 offsets the badge by the player_rating_margin dimension at the top and left, and
        // mode 0 removes the offset. The layout params are changed in place, so requestLayout is
        // needed for the change to apply.
        if (videoSizeFormat == 2) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
            int margin = (int) (getResources().getDimension(R.dimen.player_rating_margin));
            lp.setMargins(margin, margin, 0, 0);
            container.requestLayout();
        } else if (videoSizeFormat == 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            container.requestLayout();
        } else if (videoSizeFormat == 1) {
            // Mode 1 hides the badge and resets the shared displayDuration, and showRating also
            // refuses to show the badge in this mode.
            fadeOut();
            displayDuration = 5000L;
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a timer that has already started can be cancelled here. A fade-in still in progress
        // is guarded by its own attachment check.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }
}
