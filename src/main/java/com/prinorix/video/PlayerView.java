/*
 * A full-screen Android video view that wraps an ExoPlayer instance with its overlays: a
 * watermark, loading and buffering indicators, a pause overlay with titles, a home button, a
 * rating view and an assets side panel. Option values are read once in the constructor into final
 * flags, and later calls branch on them. bindPlayer stores the video, fills the titles, moves the
 * player and controls listeners from the old player to the new one, and creates the video surface
 * on first use. PlayerEventListener then reacts to state changes by toggling loading, controls and
 * overlay views and by starting or stopping the TimelineTicker. The ticker reports rounded
 * playback positions to a TimelineListener from a one-thread executor, reading the position on the
 * main looper.
 */
package com.prinorix.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinorix.analytics.AnalyticsTracker;
import com.prinorix.app.App;
import com.prinorix.config.AppConfig;
import com.prinorix.data.events.RowsDataEvent;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;
import com.prinorix.entity.Video;
import com.prinorix.entity.assets.AssetsOptions;
import com.prinorix.media.PlaybackUtils;
import com.prinorix.options.OptionsRegistry;
import com.prinorix.options.history.VideoHistoryTracker;
import com.prinorix.options.model.AssetsRowDefinition;
import com.prinorix.options.model.PlaybackSettings;
import com.prinorix.options.model.PlayerOptions;
import com.prinorix.options.model.VideoSizeUtils;
import com.prinorix.playback.InteractionLayout;
import com.prinorix.player.AspectRatioController;
import com.prinorix.player.AssetsClickListener;
import com.prinorix.player.AssetsRequestCallback;
import com.prinorix.player.ContextFunction;
import com.prinorix.player.NonNullFilter;
import com.prinorix.player.PlaybackPositionTask;
import com.prinorix.player.surface.FlatVideoSurface;
import com.prinorix.player.surface.SphericalVideoSurface;
import com.prinorix.player.surface.VideoSurface;
import com.prinorix.screens.controls.CompactPlaybackControls;
import com.prinorix.screens.controls.PlaybackControls;
import com.prinorix.screens.controls.StandardPlaybackControls;
import com.prinorix.screens.player.HomeActionHandler;
import com.prinorix.style.TypographyConfig;
import com.prinorix.style.ViewLayoutUtils;
import com.prinorix.ui.rows.assets.AssetsFragment;
import com.prinorix.ui.util.DisplayUtils;
import com.britezo.live.R;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.VideoSize;

import i.l.a.c.i2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import java8.util.Optional;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public final class PlayerView extends FrameLayout implements
    VideoSurface.SurfaceCallbacks, AspectRatioController.AspectRatioListener,
    PlaybackControls.AspectRatioSwitchListener, PlaybackControls.ResetOrientationListener,
    View.OnClickListener, PlaybackControls.VisibilityListener,
    PlaybackControls.AssetsOptionsListener, PlaybackControls.PlayPauseListener,
    VideoSurface.SingleTouchListener {

  public interface HomeActionListener {

  }

  /**
   * Receives playback positions in milliseconds, rounded to a tenth of a second, and only when the
   * rounded value changes.
   */
  public interface TimelineListener {

    void onPlaybackPosition(long position);
  }

  public static final int UNSET_VALUE = 0;

  /**
   * Holds the video surface at index 0, so it sits below the other children; its resize mode is
   * set per video in bindPlayer.
   */
  public final AspectRatioFrameLayout aspectRatioLayout;
  public final ImageView watermarkView;
  public final ImageView bufferingIndicator;

  public final View loadingLayout;
  public final ImageView homeButton;
  /**
   * Only implementations that are also HomeActionHandler can be used, because onClick casts this
   * listener to that type.
   */
  public HomeActionListener homeActionListener;
  public final TextView showTitleText;
  public final TextView episodeTitleText;
  public final View dimView;
  public final View loadingContainer;
  public final View pauseShadowView;
  public final View pauseOverlay;
  public final TextView parentNameText;
  public final TextView contentNameText;
  public final InteractionLayout interactionLayout;

  public final PlayerEventListener playerListener;
  /**
   * The player bound last through bindPlayer, or null; most UI paths check it before acting.
   */
  public SimpleExoPlayer player;
  /**
   * The video bound last through bindPlayer; it may be null, and the home, watermark and assets
   * logic each check for that.
   */
  public Video video;
  /**
   * Looked up only when history is disabled in the player options; otherwise it stays null and
   * every rating call is skipped.
   */
  public PlayerRatingView ratingView = null;

  /**
   * Created on the first bindPlayer with a non-null player and video, then reused by later binds.
   */
  public VideoSurface surfaceView;
  public final Optional<PlayerOptions> playerOptionsHolder = OptionsRegistry.getPlayerOptions();
  public final Optional<PlaybackSettings> assetsOptionsHolder = OptionsRegistry.getPlaybackSettings();

  public final SubtitleView subtitleView;

  public TimelineListener timelineListener;
  /**
   * Layout mode compared against 0, 1 and 2 throughout the class; it starts at 2, which keeps the
   * home button allowed for inline playback and stops READY from showing the controls.
   */
  public int videoSizeFormat = 2;
  /**
   * In showcase mode, touches open the video instead of toggling controls, and loading shows only
   * the small buffering indicator.
   */
  public boolean showCaseMode = false;
  /**
   * At most one executor exists at a time, because startTimelineTicker always shuts down the
   * previous one before creating a new one.
   */
  public ScheduledThreadPoolExecutor timelineExecutor;

  /**
   * True during the two-second window of showPauseOverlayTemporarily; refreshPauseOverlay returns
   * early while it is set.
   */
  public boolean pauseOverlayTemporary = false;
  /**
   * Set by a move in showcase mode, so the following ACTION_UP is treated as a swipe and does not
   * open the video.
   */
  public boolean swipeInProgress = false;

  /**
   * Last surface passed to attachSurface; releaseSurface compares it with the player's current
   * surface before detaching.
   */
  public Surface surface;
  public final PlaybackControls playbackControls;
  public LinearLayout assetsContainer = null;
  public final ImageView shutterView;
  public final ImageView episodeCoverView;
  public final ImageView overlayImageView;
  public final boolean hideHomeOnPause;
  public final boolean showBufferingIndicator;
  public final boolean hideHomeButton;
  public final int bufferingIndicatorPadding;
  // shows the name and the description instead of the parent name and the name
  public final boolean useDescriptionTitle;

  public final boolean showPauseOverlayOnStart;

  public final boolean useBoldTypeface;
  public final boolean isBannerEnabled;

  public final boolean hasPlayerOverlay;
  public FragmentManager fragmentManager;
  public AssetsFragment assetsFragment;

  /**
   * Each flag falls back to false, or to 0 for the padding, when no options are registered. Every
   * view is looked up before applyLayoutSizes runs at the end, because that method reads the title
   * and cover views.
   */
  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    final boolean hideHomeOnPauseValue = playerOptionsHolder.map(PlayerOptions::isHideHomeOnPause)
        .orElse(Boolean.FALSE);
    this.hideHomeOnPause = hideHomeOnPauseValue;

    this.hideHomeButton = playerOptionsHolder.map(PlayerOptions::isHideHomeButton)
        .orElse(Boolean.FALSE);

    this.showBufferingIndicator = playerOptionsHolder.map(PlayerOptions::isShowBufferingIndicator)
        .orElse(Boolean.FALSE);

    this.bufferingIndicatorPadding = playerOptionsHolder.map(PlayerOptions::getBufferingIndicatorPadding).orElse(0);

    this.useDescriptionTitle = playerOptionsHolder.map(PlayerOptions::isUseDescriptionTitle)
        .orElse(false);

    this.showPauseOverlayOnStart = playerOptionsHolder.map(PlayerOptions::isShowPauseOverlayOnStart)
        .orElse(false);

    this.useBoldTypeface = playerOptionsHolder.map(PlayerOptions::isUseBoldTypeface)
        .orElse(false);

    this.isBannerEnabled = assetsOptionsHolder.map(PlaybackSettings::isBannerEnabled)
        .orElse(Boolean.FALSE);

    this.hasPlayerOverlay = playerOptionsHolder.map(PlayerOptions::hasPlayerOverlay)
        .orElse(Boolean.FALSE);

    LayoutInflater.from(context).inflate(R.layout.view_player_view, this);

    this.playerListener = new PlayerEventListener();

    this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    this.aspectRatioLayout = findViewById(R.id.player_content_layout);
    aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    this.shutterView = findViewById(R.id.exo_shutter);

    boolean isHistoryEnable = playerOptionsHolder.map(PlayerOptions::isHistoryEnabled)
        .orElse(Boolean.FALSE);

    // With history enabled the rating layout is never bound, so ratingView stays null.
    if (!isHistoryEnable) {
      this.ratingView = findViewById(R.id.playerRatingLayout);
    }

    this.bufferingIndicator = findViewById(R.id.view_buffering_indicator);

    ViewLayoutUtils.setPadding(this.bufferingIndicator, bufferingIndicatorPadding);

    // A style drawable named buffering_indicator, if one exists, replaces the indicator's image
    // from the layout.
    Drawable bufferingStyle = DisplayUtils.getStyleDrawable(getContext(), "buffering_indicator");
    if (bufferingStyle != null) {
      this.bufferingIndicator.setImageDrawable(bufferingStyle);
    }

    this.assetsContainer = findViewById(R.id.assetsContentContainer);

    this.watermarkView = findViewById(R.id.view_watermark);
    this.loadingLayout = findViewById(R.id.ui_loading_layout);
    this.loadingLayout.setVisibility(View.GONE);

    this.homeButton = findViewById(R.id.button_home);
    this.homeButton.setImageResource(2131230937);
    ViewLayoutUtils.setupButton(this.homeButton);
    // When the home button hides on pause, it sits below the status bar with a 16 dp start margin
    // and half opacity; otherwise it uses the standard top margin and full opacity.
    if (hideHomeOnPauseValue) {
      int statusBarHeight = this.homeButton.getResources()
          .getDimensionPixelSize(R.dimen.status_bar_height);
      ViewLayoutUtils.setTopMargin(this.homeButton, statusBarHeight);
      ViewLayoutUtils.setStartMargin(this.homeButton, DisplayUtils.dpToPx(16.0F));
      this.homeButton.setAlpha(0.5f);
    } else {
      ViewLayoutUtils.setTopMargin(this.homeButton, this.homeButton.getResources()
          .getDimensionPixelSize(R.dimen.btn_playback_home_top_margin));
      this.homeButton.setAlpha(1f);
    }

    if (hideHomeButton) {
      this.homeButton.setImageResource(2131230811);
    } else {
      this.homeButton.setImageResource(2131230937);
    }

    this.homeButton.setOnClickListener(this);

    this.showTitleText = findViewById(R.id.showTitle_text);
    this.episodeTitleText = findViewById(R.id.episodeTitle_text);

    this.dimView = findViewById(R.id.view_dim);
    View loadingRing = findViewById(R.id.loading_ring);
    Animation loadingAnimation = AnimationUtils.
        loadAnimation(getContext(), R.anim.loading_anim);

    loadingRing.startAnimation(loadingAnimation);
    this.loadingContainer = findViewById(R.id.container_loading);
    this.pauseShadowView = findViewById(R.id.view_pause_shadow);
    this.pauseOverlay = findViewById(R.id.layout_pause_overlay);

    // The pause overlay gets a custom background color only in description-title mode; the color
    // defaults to 0 when no options exist.
    if (useDescriptionTitle) {
      pauseOverlay.setBackgroundColor(playerOptionsHolder.map(PlayerOptions::getPauseOverlayColor).orElse(0));
    }

    this.episodeCoverView = findViewById(R.id.image_episode_cover);

    this.parentNameText = findViewById(R.id.text_info_parent_name);
    this.contentNameText = findViewById(R.id.text_info_content_name);

    this.overlayImageView = findViewById(R.id.overlay_image);

    this.interactionLayout = findViewById(R.id.interactionLayout);

    this.subtitleView = findViewById(R.id.exo_subtitles);
    // sub title text configuration
    if (null != subtitleView) {
      subtitleView.a();
      subtitleView.b();
    }

    TypographyConfig typographyConfig = App.instance.components.typography();

    TypographyConfig.TypographyStyle headlineStyle;
    TypographyConfig.TypographyStyle subheadlineStyle;
    // The two title styles swap roles. In description mode the upper text (the name) uses the
    // primary style and the lower text (the description) the secondary; otherwise the upper text
    // (the parent name) uses secondary and the lower text (the name) primary.
    if (useDescriptionTitle) {
      if (useBoldTypeface) {
        headlineStyle = typographyConfig.getPrimaryBold();
        subheadlineStyle = typographyConfig.getSecondaryBold();
      } else {
        headlineStyle = typographyConfig.getPrimary();
        subheadlineStyle = typographyConfig.getSecondary();
      }
    } else {
      if (useBoldTypeface) {
        headlineStyle = typographyConfig.getSecondaryBold();
        subheadlineStyle = typographyConfig.getPrimaryBold();
      } else {
        headlineStyle = typographyConfig.getSecondary();
        subheadlineStyle = typographyConfig.getPrimary();
      }
    }

    TypographyConfig.TypographyStyle style;
    if (useBoldTypeface) {
      style = typographyConfig.getPrimaryBold();
    } else {
      style = typographyConfig.getPrimary();
    }

    showTitleText.setTypeface(style.typeface);
    episodeTitleText.setTypeface(style.typeface);

    DisplayUtils.applyStyleWithAlpha(parentNameText, headlineStyle, 0.5f);
    DisplayUtils.applyStyle(contentNameText, subheadlineStyle);

    // Description text gets four lines, while a plain name gets two.
    contentNameText.setLines(useDescriptionTitle ? 4 : 2);

    ViewGroup controlContainer = findViewById(R.id.playback_control_container);

    Context ctx = getContext();
    // The controls type is chosen from the same hide-home-on-pause option read above: compact when
    // it is set, standard otherwise.
    if (OptionsRegistry.getPlayerOptions().map(PlayerOptions::isHideHomeOnPause)
        .orElse(Boolean.FALSE)) {
      playbackControls = new CompactPlaybackControls(ctx);
    } else {
      playbackControls = new StandardPlaybackControls(ctx);
    }

    playbackControls.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    controlContainer.addView(playbackControls);
    // This view registers itself for aspect, orientation-reset, visibility, play/pause and assets
    // callbacks from the controls.
    playbackControls.setAspectListener(this);
    playbackControls.setResetOrientationListener(this);
    playbackControls.setVisibilityListener(this);
    playbackControls.setPlayPauseListener(this);
    playbackControls.setAssetsOptionsListener(this);

    applyLayoutSizes();
  }

  /**
   * The button is shown only if the caller asks for it, the config does not hide it, the playback
   * is either not inline or videoSizeFormat is 2, and the video is not a live linear channel. For
   * example, an inline video with format 0 keeps the button gone even when visible is true.
   */
  private void setHomeButtonVisible(boolean visible) {
    boolean canShow = !hideHomeButton &&
        (!PlaybackUtils.isInlinePlayback(video) || videoSizeFormat == 2)
        && !isLiveChannel();

    this.homeButton.setVisibility(visible && canShow ? View.VISIBLE : View.GONE);
  }

  private void setPauseOverlayVisibility(int value) {
    pauseShadowView.setVisibility(value);
    pauseOverlay.setVisibility(value);
  }

  public final void updateWatermark() {
    // Visibility comes from the watermark option mapped through the helper functions, defaulting
    // to VISIBLE when options or the mapped value are absent.
    int vis = playerOptionsHolder.map(PlayerOptions::getWatermark)
        .map(new ContextFunction(this))
        .map(NonNullFilter.INSTANCE)
        .orElse(View.VISIBLE);
    // Alpha defaults to 0.25 and is forced to 0 when the video disables its watermark, so the view
    // stays laid out but is not drawn.
    float alpha = playerOptionsHolder.map(PlayerOptions::getWatermarkAlpha).orElse(0.25f);

    if (this.video != null && this.video.getIsWatermarkDisabled()) {
      alpha = 0f;
    }

    this.watermarkView.setVisibility(vis);
    if (vis == View.VISIBLE && this.video != null) {
      // The bundled logo bitmap's width and height are used as the target size when a remote
      // watermark image is loaded.
      BitmapDrawable logoImage = (BitmapDrawable) getResources()
          .getDrawable(2131231276);

      int height = logoImage.getBitmap().getHeight();
      int width = logoImage.getBitmap().getWidth();
      this.watermarkView.setAlpha(alpha);

      // Only VIDEO-type content with a watermark URL loads a remote image; everything else gets a
      // bundled image, with a separate one for 360 videos.
      if (ObjectType.VIDEO.isTypeFor(this.video) && !TextUtils.isEmpty(this.video.getWatermarkUrl())) {
        App.instance.components.imageLoader()
            .loadScaled(this.video.getWatermarkUrl(), this.watermarkView, width, height);
      } else {
        int imageRes = this.video.is360Video() ? 2131231277 : 2131231276;
        this.watermarkView.setImageResource(imageRes);
      }
    }

    // In size format 0, the watermark is scaled to 0.7; every other format restores scale 1.
    if (videoSizeFormat == 0) {
      ViewLayoutUtils.setScale(watermarkView, 0.7f);
    } else {
      ViewLayoutUtils.setScale(watermarkView, 1);
    }
  }

  /**
   * The pan, pan-end and reset callbacks go to the current surface, and are ignored before a
   * surface exists.
   */
  @Override
  public void onPan(float panX, float panY, float factor) {
    if (surfaceView != null) {
      surfaceView.onPan(panX, panY, factor);
    }
  }

  @Override
  public void onPanEnd(float panX, float panY, float factor) {
    if (surfaceView != null) {
      surfaceView.onPanEnd(panX, panY, factor);
    }
  }

  @Override
  public void onReset() {
    if (surfaceView != null) {
      surfaceView.onReset();
    }
  }

  /**
   * Shuts down the executor and drops it, so a later start always creates a fresh one.
   */
  public void stopTimelineTicker() {
    if (timelineExecutor != null) {
      timelineExecutor.shutdown();
      timelineExecutor = null;
    }
  }

  public final boolean hasAssetsOptions() {
    return video != null && video.getAssetsOptions() != null &&
        !video.getAssetsOptions().isEmpty();
  }

  public void hideController() {
    Timber.d("hideController");
    playbackControls.hide();
  }

  /**
   * The ticker captures the current player and timelineListener at start time, so changing either
   * later only takes effect after a restart. Ticks are scheduled every 10 ms from time 0, and the
   * executor never runs two ticks at the same time.
   */
  public void startTimelineTicker() {
    stopTimelineTicker();
    timelineExecutor = new ScheduledThreadPoolExecutor(1);
    timelineExecutor.scheduleAtFixedRate(new TimelineTicker(player, timelineListener), 0, 10, TimeUnit.MILLISECONDS);
  }

  public int getVideoSizeFormat() {
    return videoSizeFormat;
  }

  /**
   * Live only when the video is of type linear and linear playback is enabled in the app config.
   */
  public final boolean isLiveChannel() {
    return video != null && video.checkVideoType("linear") &&
        AppConfig.instance.isLinearEnabled();
  }

  /**
   * Controls are shown only outside showcase mode, with a bound player, and while the loading
   * layout is not visible.
   */
  public final void showControllerIfReady() {
    if (showCaseMode) {
      return;
    }

    if (player != null && loadingLayout.getVisibility() != View.VISIBLE) {
      playbackControls.show(false);
    }
  }

  /**
   * Opening the pause overlay also calls showRating with false on the rating view, if one exists.
   */
  public void showPauseOverlay() {
    if (!showCaseMode) {
      setPauseOverlayVisibility(View.VISIBLE);
      if (ratingView != null) {
        ratingView.showRating(Boolean.FALSE);
      }
    }
  }

  public void hidePauseOverlay() {
    this.setPauseOverlayVisibility(View.GONE);
  }

  /**
   * Does nothing without assets options on the bound video or without a fragment manager set
   * through setFragmentManager.
   */
  public void showAssetsPanel(AssetsOptions assetsOptions) {
    if (!hasAssetsOptions() || fragmentManager == null)  {
      return;
    }

    if (assetsOptions != null
        && assetsOptions.getRequest() != null
        && assetsOptions.getRequest().getRowDefinition() != null
        && video != null && player != null) {

      Map<String, String> params = assetsOptions.getRequest().getRowDefinition().getParameters();

      // For video on demand, the request row is given the current position in whole seconds as
      // content_current_time. For example, 95400 ms becomes "95". A missing parameter map is
      // created first, so the put cannot fail on null.
      if (!isLiveChannel() && !video.isLive()) {
        if (params == null) {
          params = new HashMap<>();
        }

        params.put("content_current_time", String.valueOf(player.getCurrentPosition() / 1000));
      }

      assetsOptions.getRequest().getRowDefinition().setParameters(params);
    }

    AssetsRowDefinition row = assetsOptions.getRequest().getRowDefinition();

    // The panel takes over the screen: the pause overlay and controls are hidden, and the controls
    // lose focusability until hideAssetsPanel restores it.
    assetsContainer.setVisibility(VISIBLE);
    setPauseOverlayVisibility(GONE);
    hideController();
    playbackControls.setFocusable(false);

    assetsContainer.setOnClickListener(new AssetsClickListener(this));

    if (row != null) {
      // The fragment receives the row definition with index 0, with its title enabled and marked
      // as asset options.
      assetsFragment = new AssetsFragment();

      Bundle bundle = new Bundle();
      bundle.putSerializable("param_row", row);
      bundle.putSerializable("param_index", 0);
      bundle.putSerializable("param_isEnableTitle", true);
      bundle.putSerializable("param_isAssetOptions", true);
      assetsFragment.setArguments(bundle);

      assetsFragment.assetsCallback = Optional.ofNullable(new AssetsRequestCallback(this));

      FragmentManager assetFragmentManager = fragmentManager;
      FragmentTransaction start = assetFragmentManager.beginTransaction();

      // The tag AssetsContent is how hideAssetsPanel finds this fragment again to remove it.
      start.replace(R.id.assetsContentContainer, assetsFragment, "AssetsContent");
      start.commit();
    }

    if (player != null) {
      player.z(false);
    }
  }

  // region Surface callbacks

  @Override
  public void reportSurfaceChanged(int width, int height, boolean hasRoundedCorners) {
    Timber.d("onSurfaceChanged %dx%d aspect: %b", width, height, hasRoundedCorners);
  }

  @Override
  public void attachSurface(Surface surface, boolean hasRoundedCorners) {
    Timber.d("onSurfaceCreated aspect: %b %s", hasRoundedCorners, surface);

    this.surface = surface;
    if (player != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if (player != null) {
            player.n0(surface);
          }
        }
      });

    }
  }

  @Override
  public void onClick(View v) {
    // A home press is always tracked for analytics, but forwarded only when a listener is set.
    if (v == homeButton) {
      ((AnalyticsTracker) App.instance.components.analytics()).trackEvent(R.string.event_video_home_pressed);
      if (homeActionListener != null) {
        HomeActionHandler handler = (HomeActionHandler) homeActionListener;
        Timber.d("onActionHome");
        handler.onActionHome();
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    Timber.d("Events: %s", ev.getActionMasked());

    // With a player bound, ACTION_DOWN toggles the controls. The return value is showCaseMode, so
    // only in showcase mode does the view claim the gesture and receive the MOVE and UP events
    // handled below.
    if (player != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      if (playbackControls.isShowing()) {
        playbackControls.hide();
      } else {
        if (!showCaseMode) {
          showControllerIfReady();
        }
      }
      return showCaseMode;
    }

    // In showcase mode, any move marks a swipe. An UP with no move in between opens the video
    // through the history tracker, and the flag is reset on every UP.
    if (showCaseMode) {
      switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
          swipeInProgress = true;
          return true;
        case MotionEvent.ACTION_UP:
          if (!swipeInProgress) {
            VideoHistoryTracker.openVideo(video);
          }
          swipeInProgress = false;
          return true;
      }
    }
    return false;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    // Trackball events are consumed only when a player is bound, and each one tries to show the
    // controls.
    if (player == null) {
      return false;
    }
    showControllerIfReady();
    return true;
  }

  @Override
  public void releaseSurface() {
    Timber.d("onSurfaceDestroyed %s player %s", surface, player);

    // The ticker is stopped first, so no tick is left waiting on the player while the surface is
    // torn down.
    stopTimelineTicker();

    if (player != null) {
      Surface surface = this.surface;
      // detaches the surface from the player only if it is still the attached one
      player.c.a();
      i2 internalPlayer = player.b;
      internalPlayer.L0();
      if (surface != null && surface == internalPlayer.R) {
        internalPlayer.n0();
      }
    }

  }

  @Override
  public void onControllerVisibilityChanged(int visibility) {
    // The home button follows the controller's visibility only while the loading layout is gone;
    // during loading it keeps its current state.
    if (loadingLayout.getVisibility() == View.GONE) {
      setHomeButtonVisible(visibility == View.VISIBLE);
    }
  }

  /**
   * Focusability is restored even if the panel is already hidden. The fragment removal, hiding and
   * resume run only when the container is visible, so repeated calls do not restart playback.
   */
  public final void hideAssetsPanel() {
    playbackControls.setFocusable(true);
    if (assetsContainer.getVisibility() == VISIBLE) {
      if (fragmentManager != null) {
        Fragment f = fragmentManager.findFragmentByTag("AssetsContent");

        if (f != null) {
          FragmentManager assetFragmentManager = fragmentManager;
          FragmentTransaction end = assetFragmentManager.beginTransaction();
          end.remove(f);
          end.commit();
        }
      }

      assetsContainer.setVisibility(GONE);
      hideController();

      Timber.d("play");
      // Closing the panel resumes playback through the controls.
      playbackControls.play();
    }
  }

  /**
   * Titles, resize mode, cover and overlay images follow the new video before the player is
   * swapped. Listeners are detached from the previous player first, so it no longer updates this
   * view. A null video stores the player and returns before the controls, surface and watermark
   * are set up.
   */
  public void bindPlayer(SimpleExoPlayer player, Video video) {
    Timber.d("setPlayer %s, video %s", player, video);

    this.video = video;
    Timber.d("initEpisodeData %s", video);
    if (video != null) {
        // Outside fullscreen, the top titles are hidden and the loading spinner is shown at half
        // scale; in fullscreen, the spinner is full size and all four title views are filled.
        if (!VideoSizeUtils.isFullscreen(videoSizeFormat)) {
            showTitleText.setVisibility(GONE);
            episodeTitleText.setVisibility(GONE);

            ViewLayoutUtils.setScale(loadingContainer, 0.5f);
        } else {
            ViewLayoutUtils.setScale(loadingContainer, 1.0f);
            setTextOrHide(showTitleText, video.getParentName());
            setTextOrHide(episodeTitleText, video.getName());
            // In description mode, the pause overlay shows the name over the brief or description;
            // otherwise it shows the parent name over the name.
            setTextOrHide(parentNameText, useDescriptionTitle ? video.getName() : video.getParentName());
            setTextOrHide(contentNameText,
                    useDescriptionTitle ? video.getBriefOrDescription() : video.getName());
        }

      // 360 videos always fill the frame; other videos use the resize mode currently chosen in the
      // controls.
      if (video.is360Video()) {
        aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
      } else {
        aspectRatioLayout.setResizeMode(playbackControls.getResizeMode());
      }

      if (!DisplayUtils.isNullOrEmpty(video.getThumbnailUrl())) {
        App.instance.components.imageLoader().load(video.getThumbnailUrl(), this.episodeCoverView);
      }

      // The overlay image is shown only for audio content with an overlay URL; any other case
      // hides it.
      if ("audio".equalsIgnoreCase(video.getFormat())
          && video != null
          && overlayImageView != null) {

        if (!DisplayUtils.isNullOrEmpty(video.getOverlayUrl())) {
          String overlayUrl = video.getOverlayUrl();
          App.instance.components.imageLoader().load(overlayUrl, this.overlayImageView);
          this.overlayImageView.setVisibility(VISIBLE);
        } else {
          overlayImageView.setVisibility(GONE);
        }
      } else {
        if (overlayImageView != null) {
          overlayImageView.setVisibility(GONE);
        }
      }
    }

    if (this.player != null) {
      this.player.s(this.playerListener);
      this.player.s(this.playbackControls.getListener());
      this.player.n0(null);
    }

    this.player = player;

    if (video == null) {
      return;
    }
    this.playbackControls.setPlayer(this.player, video);

    if (this.shutterView != null) {
      // For audio content, the overlay image also covers the shutter, which is made visible so it
      // masks the surface until the first frame renders.
      String overlayImageUrl = Optional.ofNullable(video)
          .filter(ObjectType.AUDIO::isTypeFor)
          .map(CODESContentObject::getOverlayUrl).orElse(null);
      if (overlayImageUrl != null) {
        App.instance.components.imageLoader().load(overlayImageUrl, this.shutterView);
      }
      this.shutterView.setVisibility(View.VISIBLE);
    }

    if (this.player != null) {
      Timber.d("attachSurfaceView");
      // The surface class is chosen only when it is first created, spherical for a 360 video and
      // flat otherwise. Later binds only reattach the existing surface, and only if it is still
      // valid.
      if (surfaceView == null) {
        Timber.i("Surface isn't exists; creating new one");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Context ctx = this.getContext();

        surfaceView = this.video.is360Video() ? new SphericalVideoSurface(ctx)
            : new FlatVideoSurface(ctx);
        surfaceView.getView().setLayoutParams(params);
        surfaceView.setSurfaceListener(this);
        surfaceView.setSingleTouchListener(this);
        aspectRatioLayout.addView(surfaceView.getView(), 0);
      } else if (this.player != null &&
          surfaceView.getSurface() != null &&
          surfaceView.getSurface().isValid()) {
        Timber.i("Surface is already exists; attaching previous one");
        this.player.n0(surfaceView.getSurface());
      }

      this.player.D(this.playerListener);
      this.player.D(this.playbackControls.getListener());

      if (this.player != null && this.shutterView != null) {
        this.shutterView.setVisibility(View.VISIBLE);
      }
    } else {
      this.hideController();
    }

    updateWatermark();
  }

  public void setControllerVisibilityListener(PlaybackControls.VisibilityListener listener) {
    this.playbackControls.setVisibilityListener(listener);
  }

  public void setControlsListener(PlaybackControls.ControlsListener listener) {
    this.playbackControls.setControlsListener(listener);
  }

  public void setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  public void setHomeActionListener(HomeActionListener listener) {
    this.homeActionListener = listener;
  }

  /**
   * Restarts the ticker only while playing, so the new listener is captured; when paused, the next
   * READY state starts the ticker.
   */
  public void setPlayerTimelineListener(TimelineListener timelineListener) {
    this.timelineListener = timelineListener;
    stopTimelineTicker();
    if (playbackControls.isPlaying()) {
      startTimelineTicker();
    }
  }

  public void setSeekDispatcher(PlaybackControls.SeekListener seekDispatcher) {
    this.playbackControls.setSeekDispatcher(seekDispatcher);
  }

  /**
   * Showcase mode moves the buffering indicator to the center of the view; turning the mode off
   * leaves the gravity as it is.
   */
  public void setShowCaseMode(boolean showCaseMode) {
    this.showCaseMode = showCaseMode;
    if (showCaseMode) {
      LayoutParams layoutParams = (LayoutParams) bufferingIndicator.getLayoutParams();
      layoutParams.gravity = Gravity.CENTER;
    }
  }

  /**
   * Empty or null text makes the view INVISIBLE, not GONE, so it keeps its place in the layout.
   */
  public final void setTextOrHide(TextView view, String text) {
    view.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    view.setText(text);
  }

  /**
   * Each show loads a fresh copy of the loading animation and sets its duration to 500 ms.
   */
  public final void showBuffering(boolean value) {
    if (value) {
      bufferingIndicator.setVisibility(VISIBLE);

      Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
      anim.setDuration(500);
      bufferingIndicator.startAnimation(anim);
    } else {
      bufferingIndicator.clearAnimation();
      bufferingIndicator.setVisibility(GONE);
    }
  }

  /**
   * Showcase mode shows only the buffering indicator; otherwise the full loading layout and dim
   * view cover the screen, and the controls are hidden at once.
   */
  public void showLoading() {
    if (showCaseMode) {
      showBuffering(true);
    } else {
      loadingLayout.setVisibility(View.VISIBLE);
      dimView.setVisibility(View.VISIBLE);

      if (playbackControls.isShowing()) {
        playbackControls.hideNow();
      }
    }
  }

  /**
   * Runs only when the option is enabled and the playback is not inline, or is inline but
   * fullscreen. The flag blocks refreshPauseOverlay until the delayed hide clears it two seconds
   * later.
   */
  public void showPauseOverlayTemporarily() {
    if (!showPauseOverlayOnStart) return;

    if (!PlaybackUtils.isInlinePlayback(video) || VideoSizeUtils.isFullscreen(videoSizeFormat)) {
      pauseOverlayTemporary = true;
      setPauseOverlayVisibility(View.VISIBLE);
      postDelayed(() -> {
        setPauseOverlayVisibility(View.GONE);
        pauseOverlayTemporary = false;
      }, TimeUnit.SECONDS.toMillis(2));
    }
  }

  public final void applyLayoutSizes() {
    // Only size format 1 hides the parent-name line.
    int smallTitleVisibility = videoSizeFormat != 1 ? View.VISIBLE
        : View.INVISIBLE;
    if (parentNameText != null) {
      parentNameText.setVisibility(smallTitleVisibility);
    }

    // The content name is hidden only for inline, non-tablet, non-fullscreen playback in
    // description mode; all other combinations show it.
    int contentNameTextVisibility = PlaybackUtils.isInlinePlayback(video) &&
        !App.instance.components.device().isTablet() &&
        !VideoSizeUtils.isFullscreen(videoSizeFormat) &&
        useDescriptionTitle ? View.INVISIBLE : View.VISIBLE;
    if (contentNameText != null) {
      contentNameText.setVisibility(contentNameTextVisibility);
    }

    // The cover is 320 dp wide on tablets and 200 dp elsewhere, with a 16:9 height. For example, a
    // 320 px width gives a 180 px height.
    int coverSize = DisplayUtils.dpToPx(
        App.instance.components.device().isTablet() ? 320.0F : 200.0F
    );

    episodeCoverView.getLayoutParams().width = coverSize;
    episodeCoverView.getLayoutParams().height = (int) (coverSize / 1.7777778F);

    int padding = DisplayUtils.dpToPx(10.0F);

    // The cover gets twice the 10 dp padding on its left and right margins and single padding on
    // top and bottom.
    ViewLayoutUtils.setMargins(episodeCoverView, 2 * padding, padding, 2 * padding, padding);
    ViewLayoutUtils.setPadding(this.parentNameText, padding);
    ViewLayoutUtils.setPadding(this.contentNameText, padding);
  }

  /**
   * Skipped during the temporary overlay, so its timed hide is not undone. Otherwise the overlay
   * follows the player's play state once the state check passes, outside showcase mode.
   */
  public final void refreshPauseOverlay() {
    if (pauseOverlayTemporary) return;

    SimpleExoPlayer player = this.player;
    if (player != null && player.f() == 3 && !showCaseMode) {
      boolean shouldShow = !player.l();
      setPauseOverlayVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * The field is stored first, because the watermark, layout, overlay and home button logic below
   * all read it. The home button is then checked again against its current visibility.
   */
  public void setVideoSizeFormat(int videoSizeFormat) {
    this.videoSizeFormat = videoSizeFormat;

    if (playbackControls != null) {
      playbackControls.setVideoSizeFormat(videoSizeFormat);
    }
    updateWatermark();

    if (ratingView != null) {
      ratingView.setMode(this.videoSizeFormat);
    }

    applyLayoutSizes();
    refreshPauseOverlay();
    setHomeButtonVisible(homeButton.getVisibility() == View.VISIBLE);
  }

  // region Player timeline ticker class
  public static class TimelineTicker implements Runnable {

    /**
     * Weak references let the ticker run without keeping the player or listener alive; a cleared
     * player ends the tick early.
     */
    public final WeakReference<Player> playerRef;
    public final WeakReference<TimelineListener> listenerRef;
    public final Handler mainHandler;
    /**
     * Starts at -1, so the first non-negative rounded position, including 0, is always reported.
     */
    public long lastReportedPosition = -1;

    public TimelineTicker(Player player, TimelineListener listener) {
      playerRef = new WeakReference<>(player);
      listenerRef = new WeakReference<>(listener);
      mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The worker thread posts the read to the main looper and blocks on get() until the value
     * arrives. An interrupt or execution failure is printed and the tick is skipped.
     */
    @Override
    public void run() {
      Player player = playerRef.get();
      TimelineListener listener = listenerRef.get();
      if (player == null) {
        return;
      }

      try {
        // the position is read on the main thread
        l.a.i0.a future = new l.a.i0.a();
        mainHandler.post(new PlaybackPositionTask(future, player));

        long position = (Long) future.get();
        // rounds the position to a tenth of a second
        float positionSeconds = (float) position / 1000;
        float roundedSeconds = (float) (Math.round(positionSeconds * 10) / 10.0);
        float roundedSecondsSafe = (float) Math.round(roundedSeconds * 100) / 100;
        long roundedPosition = (long) (roundedSecondsSafe * 1000);
        if (roundedPosition >= 0 && lastReportedPosition != roundedPosition) {
          lastReportedPosition = roundedPosition;
          if (listener != null) {
            listener.onPlaybackPosition(roundedPosition);
          }
        }
      } catch (InterruptedException | ExecutionException e) {
        e.printStackTrace();
      }
    }
  }
  // endregion

  // region Player eventListener
  public final class PlayerEventListener implements Player.Listener {

    @Override
    public void onCues(List<Cue> cues) {
      if (subtitleView != null) {
        subtitleView.setCues(cues);
      }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
      Timber.d("OnLoading changed %b", isLoading);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
      Timber.e(error, "onPlayerError");
    }

    /**
     * READY restarts the ticker, clears the loading views and, unless videoSizeFormat is 2, shows
     * the controls. ENDED shows the controls and stops the ticker. Any other state shows loading,
     * except when the home button hides on pause or the video is a live channel.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      Timber.d("On player state changed %d", playbackState);
      if (playbackState == Player.STATE_READY) {
        startTimelineTicker();

        if (showCaseMode) {
          showBuffering(false);
        } else {
          loadingLayout.setVisibility(View.GONE);
          dimView.setVisibility(View.GONE);

          if (videoSizeFormat != 2) {
            showControllerIfReady();
          }
        }

        // When playback is requested, the pause overlay follows the player's state; otherwise the
        // rating is shown with false.
        if (playWhenReady) {
          refreshPauseOverlay();
        } else {
          if (ratingView != null) {
            ratingView.showRating(Boolean.FALSE);
          }
        }
      } else if (playbackState == Player.STATE_ENDED) {
        showControllerIfReady();
        stopTimelineTicker();
      } else {
        if (!hideHomeOnPause && !isLiveChannel()) {
          showLoading();
        }
      }

      // The optional buffering indicator is on exactly while the state is buffering, regardless of
      // the branches above.
      if (showBufferingIndicator) {
        showBuffering(playbackState == Player.STATE_BUFFERING);
      }
    }

    /**
     * The rating view gets the current video and size format before it is shown, and the shutter
     * is hidden now that a frame is on screen.
     */
    @Override
    public void onRenderedFirstFrame() {
      if (ratingView != null) {
        ratingView.video = video;
        ratingView.videoSizeFormat = videoSizeFormat;
        ratingView.showRating(Boolean.TRUE);
      }
      if (shutterView != null) {
        shutterView.setVisibility(View.INVISIBLE);
      }
    }

    /**
     * A track change shows the shutter again, so it covers the surface until onRenderedFirstFrame
     * hides it.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
      if ((player != null) && (shutterView != null)) {
        shutterView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
      // The ratio falls back to 1 when the divisor is zero, so a video with no known size does not
      // divide by zero.
      float videoAspectRatio =
          videoSize.c == 0 ? 1 : (videoSize.a * videoSize.e) / videoSize.c;
      aspectRatioLayout.setAspectRatio(videoAspectRatio);
    }
  }
  // endregion

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRowsDataUpdatedEvent(RowsDataEvent event) {

  }
}
