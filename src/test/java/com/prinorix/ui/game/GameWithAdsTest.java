/*
 * Exercises GameActivity with games fetched from the test server. A game with ad cues first starts
 * AdsActivity for a result and loads its own URL only after that result comes back, while a click
 * on an ad finishes the game with the click URL. A play longer than fifteen seconds is reported
 * once to /games/views, and a game without a URL shows a local page. The helpers chain together:
 * fetchGame runs the start chain and fetches an item, gameScreen and startGame open the game,
 * requestAds waits for the ad request, showAds opens the ad screen, and adView reads the ad
 * fragment's view.
 */
package com.prinorix.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.britezo.live.R;
import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.entity.Entities;
import com.prinorix.entity.Game;
import com.prinorix.ui.video.AdsActivity;

import app.core.api.RestApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameWithAdsTest {

    /**
     * This asset page is what the game view shows when the game has no URL and while the screen is
     * paused.
     */
    private static final String FALLBACK = "file:///android_asset/html/nonexistent.html";

    /**
     * A game as the content server gives it, after the start chain has loaded the endpoints.
     */
    private static Game fetchGame(String id) {
        AppHost.startToMainIntent();
        Game[] game = new Game[1];
        ((RestApiClient) App.instance.services.api).fetchItem(id, "game", response -> {
            try {
                // Any failure to read the first item is rethrown as an AssertionError, so a
                // missing or ill-typed item fails the test with its cause.
                game[0] = (Game) response.getData().getFirstItem().get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AppHost.runUntil(() -> game[0] != null);
        return game[0];
    }

    private static GameActivity startGame(Game game) {
        return gameScreen(game).get();
    }

    private static ActivityController<GameActivity> gameScreen(Game game) {
        // The category passed here is "arcade", yet the report test finds "puzzle" in the report,
        // so the reported category does not come from this extra.
        Intent intent = new Intent(App.instance, GameActivity.class).putExtra("param_game", game).putExtra("category", "arcade");
        // setup() takes the activity through create, start and resume, so the game has made its
        // first load or ad request when it returns.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    private static String loadedUrl(GameActivity activity) {
        return shadowOf(activity.gameWebView).getLastLoadedUrl();
    }

    /**
     * The game's request for its ads, and the ad screen it starts, with the first ad shown.
     */
    private static ShadowActivity.IntentForResult requestAds(GameActivity game) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Waits until the game has started some activity for a result, then checks that it is the
        // ad screen.
        AppHost.runUntil(() -> (started[0] = shadowOf(game).getNextStartedActivityForResult()) != null);
        assertEquals(AdsActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return started[0];
    }

    private static AdsActivity showAds(ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(AdsActivity.class, started.intent).setup().get();
    }

    private static ViewGroup adView(AdsActivity ads) {
        // The ad fragment sits in R.id.container; its view's first child becomes an ImageView once
        // an image ad is shown.
        return (ViewGroup) ads.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void gameWithCuesShowsItsAdsFirstAndLoadsAfterTheyComplete() {
        Game game = fetchGame("g1");
        ActivityController<GameActivity> screen = gameScreen(game);
        GameActivity activity = screen.get();
        ShadowActivity.IntentForResult started = requestAds(activity);
        // While the ads are pending, the game's own URL has not been loaded yet.
        assertNotEquals(game.getUrl(), loadedUrl(activity));

        AdsActivity ads = showAds(started);
        AppHost.runUntil(() -> adView(ads).getChildAt(0) instanceof ImageView);
        assertTrue(AppHost.server.requests.toString().contains("GET /media/ad1"));
        // Moves the clock five seconds so the shown ads can run out; the ad screen must then
        // finish with result code 2 and count two completed ads in the session.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ads.isFinishing());
        assertEquals(2, shadowOf(ads).getResultCode());
        assertEquals(2, App.instance.services.getAdSession().completedAds);

        // Delivers the ad screen's result to the game as the system would, and only then does the
        // game load its own URL.
        shadowOf(activity).receiveResult(started.intent, 2, shadowOf(ads).getResultIntent());
        assertEquals(game.getUrl(), loadedUrl(activity));
        // The game URL points at the test server's /files/ path, so the loaded page comes from the
        // server.
        assertTrue(game.getUrl().startsWith(AppHost.server.url() + "/files/"));

        // back from the background, the game that its ads started is there again
        screen.pause();
        // Pausing swaps in the fallback page, and resuming must bring back the game that the ads
        // had let start, without a new ad round.
        assertEquals(FALLBACK, loadedUrl(activity));
        screen.resume();
        assertEquals(game.getUrl(), loadedUrl(activity));
    }

    @Test
    public void clickOnAnAdFinishesTheGameWithTheClickUrl() {
        GameActivity activity = startGame(fetchGame("g1"));
        ShadowActivity.IntentForResult started = requestAds(activity);
        AdsActivity ads = showAds(started);
        AppHost.runUntil(() -> adView(ads).getChildAt(0) instanceof ImageView);

        adView(ads).getChildAt(0).performClick();

        // RESULT_FIRST_USER is 1; the game passes this on by finishing with result code 1 and the
        // click URL as the "click_url" extra.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(ads).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_FIRST_USER, shadowOf(ads).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("https://www.mediaapp.example/offers/2", shadowOf(activity).getResultIntent().getStringExtra("click_url"));
    }

    @Test
    public void leavingAfterMoreThanFifteenSecondsReportsThePlayOnce() {
        Game game = fetchGame("g2");
        GameActivity shortPlay = startGame(game);
        assertEquals(game.getUrl(), loadedUrl(shortPlay));
        // Back-dating the start by exactly 15 000 ms must not report, because only more than
        // fifteen seconds counts.
        shortPlay.startTimeMillis = System.currentTimeMillis() - 15_000;
        shortPlay.onBackPressed();

        GameActivity longPlay = startGame(game);
        longPlay.startTimeMillis = System.currentTimeMillis() - 16_000;
        // A second back press on the same long play must not add a second report.
        longPlay.onBackPressed();
        longPlay.onBackPressed();

        AppHost.runUntil(() -> reports().size() > 0);
        // After the first report arrives, one more second of idling gives a duplicate time to
        // arrive before the count is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, reports().size());
        String report = reports().get(0);
        // 16 000 ms of back-dated play shows up as seconds_played=16.
        assertTrue(report, report.contains("id=g2") && report.contains("seconds_played=16"));
        assertTrue(report, report.contains("\"category\":\"puzzle\"") && report.contains("\"type\":\"game\""));
    }

    @Test
    public void gameWithoutUrlLoadsTheLocalFallbackPage() {
        // The game JSON has no URL field, so the screen has nothing to load but the fallback page.
        Game game = Entities.toClass("{\"type\":\"game\",\"id\":\"g3\",\"name\":\"Offline\"}", Game.class);

        GameActivity activity = startGame(game);

        assertEquals(FALLBACK, loadedUrl(activity));

        Game unturned = fetchGame("g2");
        // An empty orientation must not stop the game URL from loading.
        unturned.setOrientation("");
        assertEquals(unturned.getUrl(), loadedUrl(startGame(unturned)));
    }

    private static List<String> reports() {
        List<String> found = new ArrayList<>();
        // The list is read under its own lock, so appends made under that same lock cannot
        // interleave with the loop.
        synchronized (AppHost.server.requests) {
            for (String request : AppHost.server.requests) {
                if (request.startsWith("POST /games/views")) {
                    found.add(request);
                }
            }
        }
        return found;
    }
}
