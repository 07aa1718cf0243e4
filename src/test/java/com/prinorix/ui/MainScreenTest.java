/*
 * Checks the main screen's section menu and lifecycle under Robolectric: which sections are listed
 * and shown, switching sections and the search overlay, and back navigation. It also checks
 * routing to SplashActivity when the app is not set up or its content is stale, and the settings
 * the SDKs receive at start-up. The helpers read menu titles from section_menu, click an entry and
 * idle the main looper, and count logged server requests containing a given text. Most tests start
 * the screen through AppHost.startMain, which also gives them the server whose request log they
 * inspect.
 */
package com.prinorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britezo.live.R;
import com.iab.omid.library.britezo.Omid;
import com.prinorix.AppHost;
import com.prinorix.app.App;

import app.core.common.services.ServiceLocator;
import app.core.pal.PalNonceHelper;
import app.core.prefs.Preferences;
import app.core.ui.columns.SearchColumnsFragment;
import app.core.ui.main.DefaultSectionFragment;
import app.core.ui.main.feed.ColumnsFeedFragment;
import app.core.ui.search.SearchFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Reads each child of section_menu as a TextView, in menu order.
     */
    private static List<String> menu(CODESMainActivity activity) {
        LinearLayout entries = activity.findViewById(R.id.section_menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            titles.add(((TextView) entries.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks the entry at the given index, then idles the main looper so the section switch has
     * completed before the caller asserts.
     */
    private static void choose(CODESMainActivity activity, int entry) {
        ((LinearLayout) activity.findViewById(R.id.section_menu)).getChildAt(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts matching requests rather than testing for one, so a reload can be told apart from the
     * first load.
     */
    private static long requests(String line) {
        return AppHost.server.requests.stream().filter(request -> request.contains(line)).count();
    }

    @Test
    public void mainScreenListsTheSectionsAndShowsTheFirstOne() {
        CODESMainActivity main = AppHost.startMain().get();

        assertEquals(List.of("Home", "Movies", "Showcase", "Search"), menu(main));
        // Section fragments are tagged with their menu titles, and the first one, Home, is shown
        // at start.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Home") instanceof DefaultSectionFragment);
        assertTrue(AppHost.shownTexts(main).containsAll(List.of("Home (5)", "Morning News", "Kitchen Stories", "Weekend Picks")));
    }

    @Test
    public void choosingASectionShowsItsContentFromTheServer() {
        CODESMainActivity main = AppHost.startMain().get();
        choose(main, 1);

        Fragment movies = main.getSupportFragmentManager().findFragmentByTag("Movies");
        assertTrue(movies instanceof ColumnsFeedFragment);
        AppHost.runUntil(() -> AppHost.shownTexts(main).contains("Mountain Trail"));
        // Switching hides the previous section's fragment instead of removing it, and its texts
        // stop being shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Home").isHidden());
        assertFalse(AppHost.shownTexts(main).contains("Kitchen Stories"));
        assertEquals("movies", main.currentSection.getSection());
    }

    @Test
    public void searchOpensForTheSearchSectionAndClosesOnChangeAndOnBack() {
        CODESMainActivity main = AppHost.startMain().get();
        // Index 3 is Search in the menu order asserted in the first test.
        choose(main, 3);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Search") instanceof SearchColumnsFragment);
        assertTrue(main.hasFragment("SearchFragment"));
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SearchFragment).findFirst().get();
        search.search("city");
        RecyclerView results = search.requireView().findViewById(R.id.search_results);
        // Passes once the results adapter holds two items for the query city.
        AppHost.runUntil(() -> results.getAdapter().getItemCount() == 2);

        // Back closes the search overlay while the Search section itself stays selected.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(main.hasFragment("SearchFragment"));

        // Leaving and re-entering the Search section reopens the overlay; choosing another section
        // closes it.
        choose(main, 0);
        choose(main, 3);
        assertTrue(main.hasFragment("SearchFragment"));
        choose(main, 1);
        assertFalse(main.hasFragment("SearchFragment"));
    }

    @Test
    public void backFirstPopsTheSectionsStackThenGoesBackToTheTop() {
        CODESMainActivity main = AppHost.startMain().get();
        // A child fragment added to the current section makes the back stack depth 1 once Home's
        // child transactions run.
        main.addChildFragment(new Fragment(), "detail");
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("Home");
        home.getChildFragmentManager().executePendingTransactions();
        assertEquals(1, main.getBackStackDepth());

        // The first back pops that child without finishing the activity.
        main.onBackPressed();
        home.getChildFragmentManager().executePendingTransactions();
        assertEquals(0, main.getBackStackDepth());
        assertFalse(main.isFinishing());

        // With the section stack empty, popOrScrollBack must reload home, so the count of
        // section=home requests has to grow past this snapshot.
        long loads = requests("section=home");
        main.popOrScrollBack();
        AppHost.runUntil(() -> requests("section=home") > loads);
    }

    @Test
    public void uninitializedAppGoesBackToTheSplash() {
        // Created directly rather than through AppHost.startMain, the screen finishes at once and
        // starts SplashActivity.
        CODESMainActivity main = Robolectric.buildActivity(CODESMainActivity.class).create().get();

        assertTrue(main.isFinishing());
        Intent next = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void staleContentOnTheFirstReturnIsReloadedThroughTheSplash() {
        ActivityController<CODESMainActivity> main = AppHost.startMain();
        // Dates the last refresh 13 hours back, so the content counts as stale on the next return.
        Preferences.getPreferences().edit().putLong("last_refresh_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13)).commit();

        // A full stop and restart cycle is the first return to the screen, and it must route
        // through SplashActivity.
        main.pause().stop().restart().start().resume();

        Intent next = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void staleContentAfterTheMainScreenIsRecreatedIsReloadedThroughTheSplash() {
        // The same stale-content check must hold after the activity has been recreated.
        ActivityController<CODESMainActivity> main = AppHost.startMain().recreate();
        Preferences.getPreferences().edit().putLong("last_refresh_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13)).commit();

        main.pause().stop().restart().start().resume();

        Intent next = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startUpSdksStartWithTheirSettings() {
        AppHost.startMain();
        ServiceLocator services = App.instance.services;

        // Each SDK is checked through one field showing that it started or received its setting.
        assertEquals("kobritezo-demo", services.getKochava().appGuid);
        assertTrue(services.getComscore().started);
        assertNotNull(services.tuneTracker.sdk);
        assertTrue(services.getOmSdk().started && Omid.isActive());
        assertEquals("mm-demo", services.getMediaMelon().key);
        assertNotNull(((PalNonceHelper) services.getNonceProvider()).nonceLoader);
        assertNotNull(services.getTvChannels().api.client);
    }
}
