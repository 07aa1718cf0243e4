/*
 * Runs the screen shown after a video ends. It shows the finished episode's thumbnail as a
 * background, a card for the next episode, a horizontal list of suggested items and a countdown.
 * In this class, suggestions are requested only through the cast manager when a cast session is
 * connected. Its SuggestionsLoadedCallback calls onSuggestionsLoaded, which fills the adapter and
 * the next-episode card and starts the countdown. When the countdown ends, autoplay opens the next
 * episode if there is one; without autoplay, the screen clears the back stack and finishes.
 * Analytics sessions start and end with onStart and onStop.
 */
package com.prinorix.ui.video;

import timber.log.Timber;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Video;
import com.prinorix.network.content.VideoSuggestionsContent;
import com.prinorix.ui.view.custom.RoundRectLayout;
import com.britezo.live.R;

import app.core.analytics.AnalyticsTracker;
import app.core.common.services.CastManager;
import app.core.config.OptionsRegistry;
import app.core.config.playback.VideoHistoryTracker;
import app.core.config.model.PlayerOptions;
import app.core.user.AppConfig;
import app.core.ui.main.BaseActivity;
import core.codes.ui.adapter.SuggestionAdapter;
import core.codes.ui.video.ContinueWatchingClickListener;
import core.codes.ui.video.HomeClickListener;
import core.codes.ui.video.RewindClickListener;
import core.codes.ui.video.SuggestionClickListener;
import core.codes.ui.video.SuggestionsLoadedCallback;
import app.core.typography.TypographyConfig;
import core.codes.view.ViewLayoutUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.Optional;

public class VideoSuggestionActivity extends BaseActivity {

    /**
     * Default countdown of 10 seconds (10000 ms), used unless AppConfig returns a positive value
     * for the episode.
     */
    public static final int COUNTDOWN_MILLIS =
        (int) TimeUnit.SECONDS.toMillis(10L);

    /**
     * Read once; when empty, every option below falls back to 0 or false.
     */
    public Optional<PlayerOptions> settings = OptionsRegistry.getPlayerOptions();

    /**
     * Null whenever no countdown is running, because cancelTimer clears it.
     */
    public SuggestionCountdown countdownTimer = null;
    public TypographyConfig.TypographyStyle titleStyle;
    public TypographyConfig.TypographyStyle descriptionStyle;
    public TypographyConfig.TypographyStyle alternateTitleStyle;
    public TypographyConfig.TypographyStyle alternateDescriptionStyle;
    /**
     * Switches only the typefaces of the next title and description; their text sizes always come
     * from the regular styles.
     */
    public boolean useAlternateStyle;

    public int suggestionHeight;
    public SuggestionAdapter suggestionAdapter;
    public ImageView nextThumbnail;
    public TextView nextTitle;
    public TextView nextDescription;
    /**
     * Stays null until suggestions load or when none is returned; without it, autoplay has nothing
     * to open.
     */
    public Video nextEpisode = null;
    public Video episode;
    public TextView timerView;
    public View continueWatching;

    @Override
    public void onBackPressed() {
        // Stops the countdown first so its onFinish cannot run after the user leaves.
        cancelTimer();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_video_suggestion);

        // Four 16:9 cards fit across the screen. For a 1920-pixel width and spacing 10: 1920 / 4 =
        // 480, minus 20 gives 460, divided by 1.7777778 gives about 258.75, truncated to 258.
        int spacing = settings.map(PlayerOptions::getCardSpacing).orElse(0);
        suggestionHeight = (int) ((ViewLayoutUtils.getScreenWidth()
            / 4  - spacing * 2) / 1.7777778F);
        int heightPadding = settings.map(PlayerOptions::getHeightPadding).orElse(0);
        useAlternateStyle = settings.map(PlayerOptions::isAlternateStyleEnabled).orElse(false);

        titleStyle = App.instance.services.getTypography().getTitleStyle();
        descriptionStyle = App.instance.services.getTypography().getDescriptionStyle();
        alternateTitleStyle = App.instance.services.getTypography().getAlternateTitleStyle();
        alternateDescriptionStyle = App.instance.services.getTypography().getAlternateDescriptionStyle();

        episode = (Video) getIntent().getSerializableExtra("param_episode");
        String deliveryFormat = getIntent().getStringExtra("delivery_format");
        String videoEncoding = getIntent().getStringExtra("video_encoding");

        // Missing extras leave duration, last-watched and elapsed time at 0.
        Bundle bundle = getIntent().getExtras();

        int duration = 0;
        int lastWatched = 0;
        int elapsedTimeSeconds = 0;

        if (bundle != null) {
            duration = bundle.getInt("duration");
            lastWatched = bundle.getInt("last_watched");
            elapsedTimeSeconds = bundle.getInt("elapsedTimeSeconds");
        }

        // If the activity is already finishing, it returns before any view is set up.
        if (isFinishing()) {
            return;
        }

        if (this.episode != null) {
            // The episode's duration is truncated to an int before it is stored in AppConfig.
            AppConfig.instance.setDuration((int) this.episode.getDuration());

            if (App.instance.services != null) {
                CastManager castManager = App.instance.services.getCastManager();
                if (null != castManager && castManager.isConnected() && this.episode != null) {
                    // The callback passed here calls onSuggestionsLoaded when suggestions arrive.
                    castManager.loadVideo(
                        this.episode, deliveryFormat,
                        videoEncoding, lastWatched,
                        elapsedTimeSeconds, new SuggestionsLoadedCallback(this)
                    );
                }
            }
        }

        AnalyticsTracker tracker = App.instance.services.getAnalytics();
        // Reports progress as last-watched against duration, both 0 when no extras were given.
        tracker.trackProgress(lastWatched, duration);

        if (null != this.episode) {
            String thumbnail = this.episode.getThumbnailUrl();
            // A non-empty widescreen thumbnail takes priority over the regular one.
            if (!TextUtils.isEmpty(episode.getWidescreenThumbnailUrl())) {
                thumbnail = episode.getWidescreenThumbnailUrl();
            }

            // R.drawable.empty is shown while the background image loads.
            App.instance.services.getImageLoader().loadWithPlaceholder(thumbnail, findViewById(R.id.blurBackground), R.drawable.empty);
        }

        TextView alsoWatchTextView = findViewById(R.id.tvAlsoBar);
        applyTextStyle(alsoWatchTextView);
        alsoWatchTextView.setTextColor(Color.WHITE);

        nextThumbnail = findViewById(R.id.imageView1);
        nextTitle = findViewById(R.id.tvNameEpisode);
        // Only the typeface switches; the size always uses the regular title style.
        nextTitle.setTypeface(useAlternateStyle ? alternateTitleStyle.typeface : titleStyle.typeface);
        nextTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleStyle.textSize);
        ViewLayoutUtils.styleText(nextTitle);

        nextDescription = findViewById(R.id.tvDescriptionEpisode);
        nextDescription.setTypeface(useAlternateStyle ? alternateDescriptionStyle.typeface :
            descriptionStyle.typeface);
        nextDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descriptionStyle.textSize);
        ViewLayoutUtils.styleText(nextDescription);

        timerView = findViewById(R.id.view_time);
        applyTextStyle(timerView);

        continueWatching = findViewById(R.id.view_continue_watching);

        RoundRectLayout nextImageViewContainer = findViewById(R.id.nextImViewContainer);
        // Uses the same 16:9 ratio as the suggestion cards.
        nextImageViewContainer.setAspectRatio(1.7777778F);

        boolean isChromeCustomization = settings.map(PlayerOptions::isChromeCustomizationEnabled).orElse(false);
        int cornerRadius = settings.map(PlayerOptions::getCornerRadius).orElse(0);
        boolean enableBorder = settings.map(PlayerOptions::isBorderEnabled).orElse(false);
        if (isChromeCustomization) {
            nextImageViewContainer.setCornerRadius(cornerRadius);
        }
        if (enableBorder) {
            int borderWidth = settings.map(PlayerOptions::getBorderWidth).orElse(0);
            int borderInset = settings.map(PlayerOptions::getBorderInset).orElse(0);
            // A border is drawn only when both values are non-zero. The inset is doubled, so an
            // inset of 4 is passed as 8.
            if (borderWidth != 0 && borderInset != 0) {
                nextImageViewContainer.setBorder(borderWidth, borderInset * 2);
            }
        }

        // Creates suggestionAdapter, which onSuggestionsLoaded later fills.
        setupSuggestionList();

        TextView fullTextView = findViewById(R.id.view_title);
        applyTextStyle(fullTextView);

        View.OnClickListener rewindListener = new RewindClickListener(this);
        ImageView rewindButton = findViewById(R.id.view_rewind);
        rewindButton.setImageResource(R.drawable.icn_rewind);
        rewindButton.setOnClickListener(rewindListener);
        ViewLayoutUtils.styleButton(rewindButton);

        View.OnClickListener homeListener = new HomeClickListener(this);
        ImageView homeButton = findViewById(R.id.btnHome);
        homeButton.setImageResource(R.drawable.icn_home);
        homeButton.setOnClickListener(homeListener);
        ViewLayoutUtils.styleButton(homeButton);

        setupSuggestionList();
    }

    @Override
    public void onStart() {
        // The analytics session starts before super.onStart and ends after super.onStop.
        AnalyticsTracker tracker = App.instance.services.getAnalytics();
        tracker.onSessionStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker tracker = App.instance.services.getAnalytics();
        tracker.onSessionEnd();
    }

    /**
     * Repeated calls do nothing once the field is null.
     */
    public final void cancelTimer() {
        Timber.d("destroy Timer");
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * A null video does nothing. With clearBackStack, the access check is skipped. Without it, a
     * video the user cannot access only finishes this screen. Otherwise the video is marked as a
     * post-video redirect and recorded in the watch history before the screen finishes.
     */
    public void openVideo(Video video, boolean clearBackStack) {
        if (video == null) {
            return;
        }
        if (clearBackStack) {
            AppConfig.instance.clearBackStack();
        } else if (!App.instance.services.getAccessChecker().hasAccess(video)) {
            finish();
            return;
        }
        video.setIsPostVideoRedirect(true);
        VideoHistoryTracker.record(video);
        finish();
    }

    /**
     * Sets a horizontal, non-reversed list with a new adapter and forces the list height to
     * suggestionHeight. setHasFixedSize fits this fixed height.
     */
    public final void setupSuggestionList() {
        RecyclerView suggestionRecycler = findViewById(R.id.rvSuggested);
        // horizontal, not reversed
        suggestionRecycler.setLayoutManager(
            new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );
        suggestionRecycler.setItemAnimator(new DefaultItemAnimator());
        suggestionRecycler.setHasFixedSize(true);
        suggestionRecycler.setDrawingCacheEnabled(true);
        suggestionAdapter = new SuggestionAdapter(new SuggestionClickListener(this));
        suggestionRecycler.setAdapter(suggestionAdapter);

        // Writes into the inflated layout params; the change takes effect at the next layout pass.
        suggestionRecycler.getLayoutParams().height = suggestionHeight;
    }

    public void onSuggestionsLoaded(VideoSuggestionsContent content) {
        CODESContentObject[] suggestions = content.getSuggestedContent();
        List cards = Arrays.asList(suggestions);
        // Replaces any earlier items with the new array and redraws the whole list.
        suggestionAdapter.items.clear();
        suggestionAdapter.items.addAll(cards);
        suggestionAdapter.notifyDataSetChanged();

        nextEpisode = content.getNextEpisode();
        // The next-episode card is filled only when a next episode exists; otherwise its views
        // keep their current contents.
        if (nextEpisode != null) {
            String thumbnail = nextEpisode.getThumbnailUrl();
            if (!TextUtils.isEmpty(nextEpisode.getWidescreenThumbnailUrl())) {
                thumbnail = nextEpisode.getWidescreenThumbnailUrl();
            }

            App.instance.services.getImageLoader().load(thumbnail, nextThumbnail);
            nextTitle.setText(nextEpisode.getName());
            nextDescription.setText(nextEpisode.getDescription());
        }

        Timber.d("start timer");
        // todo: handle this in player
        Integer countdownMillis = COUNTDOWN_MILLIS;
        // A positive AppConfig countdown, read in milliseconds, overrides the default. For
        // example, 15000 gives a 15-second countdown, while 0 keeps 10000.
        if(AppConfig.instance != null && AppConfig.instance.getCountdown(this.episode) > 0){
            countdownMillis = AppConfig.instance.getCountdown(this.episode);
        }
        // Ticks once per second to update the timer text.
        countdownTimer = new SuggestionCountdown(
                countdownMillis.intValue(),
            TimeUnit.SECONDS.toMillis(1)
        );
        countdownTimer.start();
        // Continue Watching responds only after suggestions have loaded.
        continueWatching.setOnClickListener(new ContinueWatchingClickListener(this));
    }

    /**
     * Always applies the regular title style, whatever useAlternateStyle is set to.
     */
    public final void applyTextStyle(TextView view) {
        view.setTypeface(titleStyle.typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleStyle.textSize);
        ViewLayoutUtils.styleText(view);
    }

    /**
     * An inner class, so it reads and changes the activity's fields directly.
     */
    public class SuggestionCountdown extends CountDownTimer {

        public SuggestionCountdown(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // The timer is cleared before "0" is shown, so cancelTimer later finds nothing to
            // cancel.
            VideoSuggestionActivity.this.cancelTimer();
            VideoSuggestionActivity.this.timerView.setText("0");
            // open next video automatically
            if(AppConfig.instance.isAutoplayEnabled()) {
                if (VideoSuggestionActivity.this.nextEpisode != null) {
                    VideoSuggestionActivity.this.openVideo(
                            VideoSuggestionActivity.this.nextEpisode, false
                    );
                }
            }else{
                AppConfig.instance.clearBackStack();
                VideoSuggestionActivity.this.finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 9500 ms left shows as 9.
            int seconds = (int) (millisUntilFinished / 1000);
            VideoSuggestionActivity.this.timerView.setText(String.valueOf(seconds));
        }
    }
}
