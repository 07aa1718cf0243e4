/*
 * Drives the app's start chain under Robolectric through AppHost and checks what it leaves behind:
 * the intent for the main screen, the country and consent handler chosen from the test server's
 * data, the option sections and the stored refresh time. A test can edit AppHost.server's data
 * before launching, and AppHost.server.requests records what the chain asked for. Steps that
 * finish later are awaited with AppHost.runUntil. The cases cover a plain launch, a deep link, a
 * malformed deep link, an EU viewer who must give consent, and a server that is down.
 */
package com.prinorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.prinorix.AppHost;
import com.prinorix.app.App;

import app.core.config.OptionsRegistry;
import app.core.prefs.Preferences;
import core.shared.consent.DefaultConsentManager;
import core.shared.consent.GdprConsentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void launcherStartRunsTheChainToTheMainScreen() {
        Intent main = AppHost.startToMainIntent();

        assertEquals(CODESMainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must match exactly, so the intent carries these two flags and no others; any
        // added flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(App.instance.initialized.get());
        // The country comes from the server's "geo" data for the client address, which is the data
        // the EU test below edits.
        assertEquals("US", App.instance.getCountryCode());
        // Outside the EU the chain keeps the default consent handler and does not switch to the
        // GDPR one.
        assertTrue(App.instance.services.consentHandler instanceof DefaultConsentManager);
        assertEquals(4, OptionsRegistry.getSections().size());
        // The -1 default is what comes back when the key is absent, so a positive value shows the
        // chain stored a refresh time.
        assertTrue(Preferences.getPreferences().getLong("last_refresh_time", -1) > 0);
        // The chain's first request must go to /dumpheaders, before any other call to the server.
        assertTrue(AppHost.server.requests.get(0).startsWith("GET /dumpheaders"));
    }

    @Test
    public void deepLinkLosesItsPrefixAndPartnerAndOpensItsSection() {
        AppHost.launch(AppHost.launcherIntent().setData(Uri.parse("britezo://section%3A%2F%2Fmovies&partner=acme")));
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = shadowOf(App.instance).getNextStartedActivity()) != null);
        assertEquals("acme", App.instance.partner);

        // The main screen is built from the very intent the chain started, so it sees whatever the
        // chain put into it.
        CODESMainActivity main = org.robolectric.Robolectric.buildActivity(CODESMainActivity.class, next[0]).setup().get();
        AppHost.runUntil(() -> main.currentSection != null && "movies".equals(main.currentSection.getSection()));
    }

    @Test
    public void malformedDeepLinkIsDroppedAndTheLaunchGoesOn() {
        // "%zz" is not a valid percent escape, so decoding this link fails; the launch must still
        // reach the main screen.
        AppHost.launch(AppHost.launcherIntent().setData(Uri.parse("britezo://section%zz")));
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = shadowOf(App.instance).getNextStartedActivity()) != null);
        assertEquals(CODESMainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void viewerInTheEuIsAskedForConsentBeforeTheLaunchGoesOn() {
        // Maps the loopback client address to an EU country before launching, so the geo lookup
        // puts the viewer in the EU.
        AppHost.server.data.getAsJsonObject("geo").addProperty("127.0.0.1", "FR");
        AppHost.launch(AppHost.launcherIntent());
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(App.instance.services.consentHandler instanceof GdprConsentManager);
        // Only one request has been made when the dialog shows, so the chain waits for an answer
        // before going on.
        assertEquals(1, AppHost.server.requests.size());

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> shadowOf(App.instance).getNextStartedActivity() != null);
        // Pressing the positive button stores the consent as true, and the launch then goes on to
        // start the next screen.
        assertTrue(Preferences.getPreferences().getBoolean("gdpr_consent", false));
    }

    @Test
    public void serverDownLeavesNoCountryAndTheDefaultConsent() {
        // With the server stopped, every request fails, yet the chain still ends on the main
        // screen with no country, the default consent handler and no sections.
        AppHost.server.stop();
        Intent main = AppHost.startToMainIntent();

        assertEquals(CODESMainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(App.instance.getCountryCode());
        assertTrue(App.instance.services.consentHandler instanceof DefaultConsentManager);
        assertTrue(OptionsRegistry.getSections().isEmpty());
    }
}
