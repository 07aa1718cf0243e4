/*
 * Runs a web game, passed in the intent as a Game, inside a GameWebView that is scaled and centred
 * to fit the screen, optionally after ads, and reports play time when the user leaves. For a game
 * with cues, onCreate asks the AdManager for ads with this activity as listener. showAds opens
 * AdsActivity, whose result goes back to the manager, and onAdsCompleted applies the orientation
 * and loads the game. Without cues the orientation is applied at once and onResume loads the game.
 * loadGame sets startTimeMillis; it gates reloading on resume for games with cues and supplies the
 * seconds reported on back press.
 */
package com.prinorix.ui.game;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Game;
import com.prinorix.entity.cues.Cue;
import com.prinorix.ui.video.AdsActivity;
import com.prinorix.ui.view.custom.GameWebView;
import com.britezo.live.R;

import core.shared.analytics.params.EventParams;
import app.core.common.services.ServiceLocator;
import app.core.common.services.AdManager;
import app.core.config.model.Endpoint;
import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import app.core.api.request.IgnoreResponseHandler;
import app.core.ui.main.BaseActivity;
import core.shared.ui.game.DoneClickListener;
import core.codes.view.ViewLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseActivity implements AdManager.Listener {

    public static final int INITIAL_VALUE = 0;

    public Game game;
    public Uri gameUri;
    public boolean hasCues;
    public GameWebView gameWebView;
    public long startTimeMillis;

    /**
     * Taken from App.instance when the activity is constructed, so App.instance must already
     * exist.
     */
    public final AdManager adManager = App.instance.services.getAdManager();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        game = (Game) getIntent().getSerializableExtra("param_game");

        // Without a game the activity backs out at once; onBackPressed then reports nothing
        // because game is null.
        if (game == null) {
            onBackPressed();
            return;
        }

        App.instance.services.getObjectManager().setCurrentObject(game);

        // A game without a URL points at a local asset page instead.
        gameUri = Uri.parse(game.getUrl() == null ? "file:///android_asset/html/nonexistent.html" : game.getUrl());
        hasCues = this.game.hasCues();

        // If no orientation is provided, default to landscape (1)
        if (game.getOrientation() == null) {
            game.setOrientation("1");
        }

        setContentView(R.layout.activity_game);

        ImageView doneButton = findViewById(R.id.btnDone);
        doneButton.setOnClickListener(new DoneClickListener(this));
        doneButton.setImageResource(R.drawable.btn_login_close);
        ViewLayoutUtils.styleButton(doneButton);

        gameWebView = findViewById(R.id.game_view);
        setUpWebView(gameWebView);

        // Default to 320x480 in portrait (0) and 480x320 otherwise
        String gameWidth = (game.getWidth() != null ? game.getWidth() : "0".equals(game.getOrientation()) ? "320" : "480");
        String gameHeight = (game.getHeight() != null ? game.getHeight() : "0".equals(game.getOrientation()) ? "480" : "320");

        Timber.d("Width: %s", gameWidth);
        Timber.d("Height: %s", gameHeight);

        Display display = getWindowManager().getDefaultDisplay();

        int fullWidth = 0;
        int fullHeight = 0;

        // The width is read after requesting portrait and the "height" after requesting landscape.
        // If both reads return the same x (the rotation has not applied yet), the height comes
        // from y instead. For example, a 1080x1920 display read twice as 1080 gives 1080x1920.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Point size = new Point();
        display.getSize(size);

        fullWidth = size.x;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        size = new Point();
        display.getSize(size);
        fullHeight = size.x;

        if (fullWidth == fullHeight) {
            display.getSize(size);
            fullHeight = size.y;
        }

        Timber.d("Original Full W: " + fullWidth + " H: " + fullHeight);

        // Scaling and margins are skipped only when the game's own width is "0".
        if (!gameWidth.equals("0")) {
            int paddingTopBottom = 50;
            // Converts 50 dp to pixels, rounded to nearest. For example, density 2.0 gives 50*2 +
            // 0.5 = 100.5, which becomes 100 px.
            float paddingPixels = paddingTopBottom * Resources.getSystem().getDisplayMetrics().density;
            paddingTopBottom = (int) (paddingPixels + 0.5);

            float usableWidth = Math.min(fullWidth, fullHeight);
            float usableHeight = Math.max(fullWidth, fullHeight);

            // Orientation "1" puts the long side across; every other value keeps it upright.
            if ("1".equals(game.getOrientation())) {
                usableWidth = Math.max(fullWidth, fullHeight);
                usableHeight = Math.min(fullWidth, fullHeight);
            }

            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            Timber.d("Status H: %s", statusBarHeight);

            usableHeight = usableHeight - paddingTopBottom - statusBarHeight;
            Timber.d("Usable Width: " + usableWidth + " Height: " + usableHeight);

            // A non-positive game size gives factor 0. Worked example: display 1080x1920,
            // orientation "1", 100 px padding, 48 px status bar: usable is 1920x932; a 480x320
            // game gets factors 4.0 and 2.9125; scale 2.9125 yields 1398x932; margins are 261 left
            // and right, 0 top and bottom.
            float width100ScaleFactor = (Float.parseFloat(gameWidth) > 0 ? (usableWidth / Float.parseFloat(gameWidth)) : 0);
            float height100ScaleFactor = (Float.parseFloat(gameHeight) > 0 ? (usableHeight / Float.parseFloat(gameHeight)) : 0);

            float scale = Math.min(width100ScaleFactor, height100ScaleFactor);

            float finalWidth = Float.parseFloat(gameWidth) * scale;
            float finalHeight = Float.parseFloat(gameHeight) * scale;

            Timber.d("Final W: " + finalWidth + " H: " + finalHeight);
            Timber.d("True W: " + usableWidth + " H: " + usableHeight);

            int paddingW = (int) ((usableWidth - finalWidth) * 0.5);
            int paddingH = (int) ((usableHeight - finalHeight) * 0.5);

            Timber.d("Scale: %s", scale);
            Timber.d("Padding W: " + paddingW + " H: " + paddingH);

            // The initial scale is a percentage, so 2.9125 becomes 291.
            gameWebView.setInitialScale((int) (scale * 100));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gameWebView.getLayoutParams();
            params.setMargins(paddingW, paddingH, paddingW, paddingH);
            gameWebView.setLayoutParams(params);
        }

        // With cues, loading waits for ads; without cues, onResume loads the game.
        if (hasCues) {
            adManager.requestAds(this, false);
        } else {
            applyOrientation(gameUri, game.getOrientation());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gameWebView != null) {
            // Loading a blank page before dropping the view stops the game page.
            gameWebView.loadUrl("about:blank");
        }
        gameWebView = null;
        adManager.setListener(null);
        App.instance.services.getObjectManager().setCurrentObject(null);
    }

    @Override
    public void onAdsCancelled() {
        // Cancelling the ads sets the ad position to -1, and the game is not loaded.
        adManager.setPosition(-1L);
    }

    @Override
    public void onAdsStarted() {
    }

    @Override
    public void onCloseRequested() {
        onBackPressed();
    }

    @Override
    public void onAdsCompleted() {
        // Loads the game only for games with cues; others are loaded by onResume.
        if (gameUri != null && game != null) {
            applyOrientation(gameUri, game.getOrientation());
            if (hasCues) {
                loadGame();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (game != null) {

            long now = System.currentTimeMillis();
            // For example, a game started 20,500 ms earlier gives 20 seconds. Up to 15 seconds is
            // never reported, and longer sessions are sent only when the API client has tracking
            // enabled.
            int secondsPlayed = (startTimeMillis > 0) ? (((int) (now - startTimeMillis)) / 1000) : 0;

            if (secondsPlayed <= 15) {
            } else {
                ServiceLocator locator = App.instance.services;
                if (locator != null && locator.api != null && ((RestApiClient) locator.api).isTrackingEnabled()) {
                    RestApiClient client = (RestApiClient) App.instance.services.api;
                    CODESContentObject content = game;
                    if (content != null) {
                        // The request carries the game id and seconds played, plus event
                        // parameters with category and type "game". The reply is ignored.
                        Endpoint endpoint = client.endpoints.get("increment_game_views");
                        ApiRequest request = client.requestFactory.create(endpoint);
                        request.params.put("id", String.valueOf(content.getId()));
                        request.params.put("seconds_played", String.valueOf(secondsPlayed));
                        EventParams eventParams = client.createEventParams(request);
                        eventParams.put("category", content.getCategory());
                        eventParams.put("type", "game");
                        request.params.put("event_parameters", String.valueOf(eventParams));
                        client.execute("increment_game_views", request, new IgnoreResponseHandler());
                    }
                }
            }

            // Cleared so a second back press does not report again, and so onResume does not
            // reload a game with cues.
            startTimeMillis = 0;
        }

    }

    @Override
    public void onAdsPaused() {
    }

    /**
     * Opens AdsActivity with request code 101 and passes the cues, the game and the intent's
     * category. The result reaches the ad manager through onActivityResult.
     */
    @Override
    public void showAds(boolean fromMid, List<Cue> cues) {
        CODESContentObject content = game;
        String category = getIntent().getStringExtra("category");
        Intent intent = new Intent(this, AdsActivity.class);
        intent.putExtra("isFromGame", true);
        intent.putExtra("param_list_ads", (ArrayList<Cue>) cues);
        if (content != null) {
            intent.putExtra("content", content);
            intent.putExtra("id", content.getId());
            intent.putExtra("category", category);
        }
        startActivityForResult(intent, 101);
    }

    @Override
    public void onCuesLoaded(List<Cue> cues) {
    }

    @Override
    public void onCuesUpdated(List<Cue> cues) {
    }

    /**
     * A numeric last path segment of the URL wins. For example, ".../0" gives sensor portrait and
     * ".../1" gives sensor landscape. Otherwise the game's orientation is used. Any other number,
     * or text that is not a number, leaves the orientation unchanged.
     */
    public final void applyOrientation(Uri url, String gameOrientation) {
        Timber.d("setOrientation: " + gameOrientation + " " + url);
        String orientation = url.getLastPathSegment();

        int orientationInt = -1;

        try {
            if (orientation != null && TextUtils.isDigitsOnly(orientation)) {
                orientationInt = Integer.parseInt(orientation);
            } else if (TextUtils.isDigitsOnly(gameOrientation)) {
                orientationInt = Integer.parseInt(gameOrientation);
            } else {
                Timber.w("Wrong requested orientation %s", gameOrientation);
            }
        } catch (NumberFormatException e) {
            // An empty or too long number is no orientation either.
            Timber.w("Wrong requested orientation %s", gameOrientation);
        }

        switch (orientationInt) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the ads screen's request 101, to the ad manager, which
        // then calls back the listener methods above.
        adManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hasCues) {
            // A game that its ads already started (see onAdsCompleted) is loaded again.
            if (startTimeMillis > 0) {
                loadGame();
            }
        } else {
            loadGame();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A blank local page replaces the game on pause so it stops running; onResume loads it
        // again when there are no cues or its ads completed.
        gameWebView.loadUrl("file:///android_asset/html/nonexistent.html");
    }

    /**
     * Returns the clicked ad's URL to the caller with RESULT_FIRST_USER and closes the game.
     */
    @Override
    public void onAdClicked(Intent intent) {
        String url = intent.getStringExtra("click_url");
        Intent data = new Intent();
        data.putExtra("click_url", url);
        setResult(RESULT_FIRST_USER, data);
        finish();
    }

    /**
     * Each load restarts the play timer and broadcasts the interrupted action shown, so receivers
     * of it can react to the game starting.
     */
    public final void loadGame() {
        Timber.d("startGame");
        if(gameWebView != null) {
            gameWebView.loadUrl(gameUri.toString());
            startTimeMillis = System.currentTimeMillis();
            Intent interruptedIntent = new Intent("com.prinorix.radio.RadioSettings.INTERRUPTED");
            sendBroadcast(interruptedIntent);
        }
    }

    /**
     * Turns on JavaScript, file access, DOM storage and databases, with cache-first loading and a
     * wide viewport. The background is transparent (colour 0) and focus and scroll bars are
     * disabled.
     */
    private void setUpWebView(WebView webView) {
        Timber.d("setUpWebView");
        if (webView != null) {
            webView.setBackgroundColor(0);
            webView.setFocusable(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalScrollbarOverlay(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setVerticalScrollbarOverlay(false);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }
}
