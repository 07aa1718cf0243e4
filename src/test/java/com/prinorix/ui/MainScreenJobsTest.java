/*
 * Drives CODESMainActivity through Robolectric to check the jobs the main screen runs besides
 * listing sections. These cover connectivity changes, the global radio button, permission results,
 * routing of opened content, static test modes, messages and errors, and the app version check.
 * They also cover first-launch and consent prompts, the terms popup, add-to-playlist, the TV menu,
 * the toolbar and the video header. Where a case needs different server data, the test edits
 * AppHost.server.data before the screen starts. Results are read from dialogs, toasts,
 * preferences, fragments and the server request log through the small helpers at the top.
 */
package com.prinorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.britezo.live.R;
import com.google.gson.JsonParser;
import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.entity.CODESPlaylist;
import com.prinorix.entity.Entities;
import com.prinorix.entity.RadioStation;
import com.prinorix.entity.Video;
import com.prinorix.storage.DownloadCompletedEvent;
import com.prinorix.storage.StoredContent;

import app.core.api.connectivity.ConnectivityMonitor;
import app.core.common.PlaybackUtils;
import app.core.config.OptionsRegistry;
import app.core.config.playback.VideoHistoryTracker;
import app.core.events.ErrorDialogEvent;
import app.core.events.GlobalRadioButtonEvent;
import app.core.events.toolbar.ToolbarUpdateEvent;
import app.core.player.header.MobileVideoHeaderFragment;
import app.core.prefs.Preferences;
import app.core.radio.RadioController;
import app.core.radio.StreamRadioPlayer;
import app.core.tasks.TaskRunner;
import app.core.ui.assets.episode.BaseAssetsFragment;
import app.core.ui.main.tv.TvChannelSelectionFragment;
import app.core.ui.util.DisplayUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * The PlaybackUtils test modes are static and outlive the test that set them, so both are put
     * back to 0 after every test.
     */
    @After
    public void tearDown() {
        PlaybackUtils.testInfoPageMode = 0;
        PlaybackUtils.testRequestMode = 0;
    }

    /**
     * Runs the main looper's queued work, so posted UI changes such as toasts, broadcasts and
     * dialog clicks have taken effect before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first dialog that is still showing and whose AlertDialog title view holds
     * exactly the given text, or null if none does; dialogs without an alertTitle view are
     * skipped.
     */
    private static AlertDialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView titleView = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (dialog.isShowing() && titleView != null && title.equals(titleView.getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Matches a substring of the whole request log's string form, so a fragment such as "/consent"
     * matches any logged request containing it.
     */
    private static boolean requested(String line) {
        return AppHost.server.requests.toString().contains(line);
    }

    /**
     * Runs pending transactions first so a page committed just before is found; returns null when
     * section_content holds anything other than a BaseAssetsFragment.
     */
    private static BaseAssetsFragment assetsPage(CODESMainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.section_content);
        return page instanceof BaseAssetsFragment ? (BaseAssetsFragment) page : null;
    }

    @Test
    public void offlineWarnsOnceAndOnlineReturnsToTheFirstSection() {
        CODESMainActivity main = AppHost.startMain().get();
        ConnectivityMonitor monitor = App.instance.services.connectivityMonitor;
        // Moves to the second section so that coming back online has somewhere other than the
        // first section to return from.
        main.selectSection(OptionsRegistry.getSections().get(1));

        // Two losses in a row must still produce a single toast, as shownToastCount checks below.
        monitor.onLost(null);
        monitor.onLost(null);
        idle();
        assertFalse(main.isOnline);
        assertEquals("Whoops, you are offline. Please check your connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Going offline also pushes the string "offline" onto the video history.
        assertEquals("offline", VideoHistoryTracker.getHistory().peek());

        monitor.onAvailable(null);
        idle();
        assertTrue(main.isOnline);
        // Back online, the screen returns to the home section rather than staying on the one
        // selected before.
        assertEquals("home", main.currentSection.getSection());
    }

    @Test
    public void globalRadioButtonFollowsTheStationPlaying() {
        CODESMainActivity main = AppHost.startMain().get();
        ImageView button = main.findViewById(R.id.global_radio_icon);

        VideoHistoryTracker.openContent(Entities.toClass("{\"type\":\"station\",\"id\":\"r1\",\"name\":\"City Radio\"}", RadioStation.class));
        idle();
        // the radio service's state broadcasts, as it sends them (see RadioServiceTest)
        main.sendBroadcast(new Intent(StreamRadioPlayer.ACTION_STATE_CHANGED).putExtra("radio_state", 101));
        idle();
        StreamRadioPlayer player = (StreamRadioPlayer) RadioController.getPlayer();
        assertEquals(View.VISIBLE, button.getVisibility());
        // Each of these four actions must have exactly one receiver registered, so repeated state
        // broadcasts must not register the player again.
        for (String action : List.of(StreamRadioPlayer.ACTION_STATE_CHANGED, "com.prinorix.radio.RadioSettings.LOGOUT",
                "com.prinorix.radio.RadioSettings.PERMISSION_DENIED", "com.prinorix.radio.RadioSettings.INTERRUPTED")) {
            assertEquals(1, shadowOf(App.instance).getReceiversForIntent(new Intent(action)).size());
        }
        // The player's stateReceiver must be registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps do not reach it.
        assertTrue(shadowOf(App.instance).getRegisteredReceivers().stream()
                .anyMatch(receiver -> receiver.broadcastReceiver == player.stateReceiver && receiver.flags == Context.RECEIVER_NOT_EXPORTED));
        // Icons are identified by the drawable resource they were created from.
        assertEquals(R.drawable.ic_radio_pause, shadowOf(button.getDrawable()).getCreatedFromResId());

        // After a click and a state broadcast with a different value, the icon must switch from
        // the pause to the play drawable.
        button.performClick();
        main.sendBroadcast(new Intent(StreamRadioPlayer.ACTION_STATE_CHANGED).putExtra("radio_state", 105));
        idle();
        assertEquals(R.drawable.ic_radio_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        // A logout broadcast hides the button and leaves the player's stateReceiver null.
        main.sendBroadcast(new Intent("com.prinorix.radio.RadioSettings.LOGOUT"));
        idle();
        assertEquals(View.GONE, button.getVisibility());
        assertNull(player.stateReceiver);
    }

    @Test
    public void recordingPermissionsRefreshTheRecordingsOrExplainTheRefusal() {
        CODESMainActivity main = AppHost.startMain().get();
        Video video = Entities.toClass("{\"type\":\"video\",\"id\":\"v9\",\"primaryId\":\"v9\"}", Video.class);
        // Stores one recording for v9 first, so the refresh triggered by the grant has a row to
        // load.
        App.instance.services.database.getStoredContentDao().create(new StoredContent(video, 7, "file:///recordings/v9.mp4"));

        // Under request code 13, a grant loads permissionManager.recordings from storage, so the
        // first entry is v9.
        main.onRequestPermissionsResult(13, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("v9", main.permissionManager.recordings.get(0).getContentId());

        // A denial under the same code shows a toast explaining that both camera and microphone
        // are needed.
        main.onRequestPermissionsResult(13, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Recording needs access to the camera and the microphone.", ShadowToast.getTextOfLatestToast());

        App.instance.services.database.getStoredContentDao().create(new StoredContent(video, 8, "file:///recordings/v9b.mp4"));
        // A DownloadCompletedEvent reloads the recordings, so the second stored row for v9 raises
        // the size to 2.
        EventBus.getDefault().post(new DownloadCompletedEvent(main.permissionManager.recordings.get(0)));
        assertEquals(2, main.permissionManager.recordings.size());
    }

    @Test
    public void declinedHostPermissionIsAskedAgainWhileTheUserMayAgree() {
        CODESMainActivity main = AppHost.startMain().get();
        // Rationale showing means the user may still agree, which is the case this test covers.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        main.onRequestPermissionsResult(12, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        // A denial under code 12 while rationale shows must lead to a new permission request with
        // the same code.
        assertEquals(12, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void routesOpenContentFromThePlayerAJumpAndTheLaunchParameters() {
        // The launch parameters are added to the config before startMain, so the starting screen
        // can open the video from them.
        AppHost.server.data.getAsJsonObject("config").add("launchParameters",
                JsonParser.parseString("{\"video\":{\"type\":\"video\",\"id\":\"v2\",\"name\":\"City Lights\",\"videoUrl\":\"https://media.mediaapp.example/v2.m3u8\"}}"));
        ActivityController<CODESMainActivity> controller = AppHost.startMain();
        CODESMainActivity main = controller.get();
        AppHost.runUntil(() -> assetsPage(main) != null);
        assertEquals("v2", assetsPage(main).video.getId());
        // The video opened this way is marked as coming from launch parameters.
        assertTrue(((Video) VideoHistoryTracker.getHistory().peek()).isFromLaunchParameters());
        // After a pause and resume there is no assets page any more, so the launch video is not
        // shown again on resume.
        controller.pause().resume();
        assertNull(assetsPage(main));

        // A route_from_player intent carries the Video in param_object; the page is asserted with
        // no wait, so it opens within onNewIntent.
        main.onNewIntent(new Intent("route_from_player").putExtra("param_object",
                Entities.toClass("{\"type\":\"video\",\"id\":\"v3\",\"name\":\"Mountain Trail\",\"videoUrl\":\"https://media.mediaapp.example/v3.m3u8\"}", Video.class)));
        assertEquals("v3", assetsPage(main).video.getId());

        // A jump requests /jump from the server and opens the video it returns, v1.
        main.sendJumpEvent();
        AppHost.runUntil(() -> assetsPage(main) != null && "v1".equals(assetsPage(main).video.getId()));
        assertTrue(requested("GET /jump"));
    }

    @Test
    public void testModesOpenTheInfoPageAndRunTheRequestLink() {
        // Info page mode 1 makes the starting screen open a page for a video named Test Info Page.
        PlaybackUtils.testInfoPageMode = 1;
        CODESMainActivity main = AppHost.startMain().get();
        AppHost.runUntil(() -> assetsPage(main) != null);
        assertEquals("Test Info Page", assetsPage(main).video.getName());

        PlaybackUtils.testInfoPageMode = 0;
        // Request mode 3 makes a freshly set up activity request /dumpheaders with the listed
        // query parameters and show a dialog titled Request.
        PlaybackUtils.testRequestMode = 3;
        org.robolectric.Robolectric.buildActivity(CODESMainActivity.class).setup();
        AppHost.runUntil(() -> dialog("Request") != null);
        assertTrue(requested("GET /dumpheaders {device_type=handset, version=12.0, platform=ios}"));
    }

    @Test
    public void messagesAndErrorsAreShown() {
        CODESMainActivity main = AppHost.startMain().get();
        // Once messages load, a MessageFragment is added and its dialog is titled Welcome.
        AppHost.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MessageFragment") != null);
        assertTrue(dialog("Welcome") != null);

        // Posting an ErrorDialogEvent on the default EventBus shows a dialog titled Sorry; it is
        // checked right after posting, with no idle.
        EventBus.getDefault().post(new ErrorDialogEvent("The payment did not go through."));
        assertTrue(dialog("Sorry") != null);
    }

    @Test
    public void messagesThatFailToLoadShowNothing() {
        // Pointing the messages request at the nomessages endpoint makes it fail; once it is
        // requested and the looper idles, no MessageFragment may exist.
        AppHost.server.data.getAsJsonObject("config").getAsJsonObject("requests").getAsJsonObject("messages").addProperty("endpoint", "nomessages");
        CODESMainActivity main = AppHost.startMain().get();
        AppHost.runUntil(() -> requested("GET /nomessages"));
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MessageFragment"));
    }

    @Test
    public void requiredVersionAboveTheAppsAsksForAnUpdate() {
        // A required version of 99.0 lies above the app's version, so the update dialog must
        // appear.
        AppHost.server.data.getAsJsonObject("versions").getAsJsonObject("android").addProperty("required", "99.0");
        ActivityController<CODESMainActivity> main = AppHost.startMain();
        AppHost.runUntil(() -> dialog("Update required") != null);

        // Tearing the screen down must shut down the shared TaskRunner.executor.
        main.pause().stop().destroy();
        AppHost.runUntil(() -> TaskRunner.executor.isShutdown());
    }

    @Test
    public void requiredVersionBelowTheAppsAsksNothing() {
        AppHost.startMain();
        AppHost.runUntil(() -> requested("GET /appversions"));
        idle();
        assertNull(dialog("Update required"));
    }

    @Test
    public void failingVersionRequestAsksNothing() {
        // The version request goes to the noversions endpoint instead, and its failure must not
        // open the update dialog.
        AppHost.server.data.getAsJsonObject("config").getAsJsonObject("requests").getAsJsonObject("get_app_versions").addProperty("endpoint", "noversions");
        AppHost.startMain();
        AppHost.runUntil(() -> requested("GET /noversions"));
        idle();
        assertNull(dialog("Update required"));
    }

    @Test
    public void optOutQuestionAcceptedAsksForParentalConsent() {
        // With first launch stored as false, the screen asks the opt-out question titled Hey!; its
        // neutral button accepts it.
        Preferences.putBoolean("param_first_launch", false);
        AppHost.startMain();
        dialog("Hey!").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        // Accepting stores device_id as the parents' email, sends it to /consent and marks
        // parental_consent as pending.
        assertEquals("device_id", Preferences.getParentsEmail());
        AppHost.runUntil(() -> "pending".equals(Preferences.getString("parental_consent", null)));
        assertTrue(requested("POST /consent {email=device_id}"));
    }

    @Test
    public void optOutQuestionDeclinedOrPutOffAsksNoConsent() {
        Preferences.putBoolean("param_first_launch", false);
        AppHost.startMain();
        // The positive button declines, and no parents' email is stored at all.
        dialog("Hey!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Preferences.getParentsEmail());

        // firstStart is set again so a freshly set up activity asks the question once more.
        App.instance.firstStart = true;
        org.robolectric.Robolectric.buildActivity(CODESMainActivity.class).setup();
        dialog("Hey!").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Putting it off with the negative button stores an empty email rather than null; neither
        // answer sends any consent request.
        assertEquals("", Preferences.getParentsEmail());
        idle();
        assertFalse(requested("/consent"));
    }

    @Test
    public void firstLaunchIsRecordedOnceWithTheInstallation() {
        AppHost.startMain();
        idle();
        assertNull(dialog("Hey!"));
        assertFalse(Preferences.isFirstLaunch());
        // The launch time is stored as a string with -1 as the read fallback, so a positive value
        // proves it was written.
        String launchedAt = Preferences.getString("param_launch_time_stamp", "-1");
        assertTrue(Long.parseLong(launchedAt) > 0);
        assertTrue(Preferences.getString("installation_id", "").length() > 0);
        assertTrue(Preferences.getString("installation_token", "").length() > 0);

        // A second first start must keep the stored launch time rather than overwrite it.
        App.instance.firstStart = true;
        org.robolectric.Robolectric.buildActivity(CODESMainActivity.class).setup();
        assertEquals(launchedAt, Preferences.getString("param_launch_time_stamp", "-1"));
    }

    @Test
    public void termsPopupOnXiaomiIsAcceptedOnceOrClosesTheApp() {
        // Sets the device brand through ShadowBuild, which this case needs for the terms popup to
        // appear.
        ShadowBuild.setBrand("Xiaomi");
        AppHost.startMain();
        dialog("Terms of use").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting writes false to accept_terms_popup; the read defaults to true, so a missing
        // key would fail the check.
        assertFalse(Preferences.getBoolean("accept_terms_popup", true));

        // With the flag back at true, a new activity shows the popup again, and declining it must
        // finish that activity.
        Preferences.putBoolean("accept_terms_popup", true);
        ActivityController<CODESMainActivity> second = org.robolectric.Robolectric.buildActivity(CODESMainActivity.class).setup();
        dialog("Terms of use").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void addToPlaylistSendsTheChoiceAndCloses() {
        CODESMainActivity main = AppHost.startMain().get();
        // One stored playlist gives the chooser a single row, read back by its name.
        App.instance.services.localContentManager.addPlaylist(Entities.toClass("{\"type\":\"playlist\",\"id\":\"p1\",\"name\":\"Weekend Picks\"}", CODESPlaylist.class));
        main.openAddToPlaylist(Entities.toClass("{\"type\":\"video\",\"id\":\"v1\"}", Video.class));
        main.getSupportFragmentManager().executePendingTransactions();

        LinearLayout playlists = main.findViewById(R.id.playlist_list);
        assertEquals("Weekend Picks", ((TextView) playlists.getChildAt(0)).getText().toString());
        playlists.getChildAt(0).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Choosing a row removes the addToPlayList fragment and sends the add request; both
        // parameter orders are accepted since the log text may list them either way.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("addToPlayList"));
        AppHost.runUntil(() -> requested("POST /playlists/add {playlist_id=p1, id=v1}") || requested("POST /playlists/add {id=v1, playlist_id=p1}"));
    }

    @Test
    public void closingTheTvMenuRemovesTheChannelSelection() {
        CODESMainActivity main = AppHost.startMain().get();
        // Puts the channel selection into rootLayout so closeTvMenu has a fragment to remove.
        main.replaceRootFragment(new TvChannelSelectionFragment(), true, null);
        main.getSupportFragmentManager().executePendingTransactions();

        main.closeTvMenu();
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof TvChannelSelectionFragment);
    }

    @Test
    public void toolbarUpdateRedrawsTheSectionsToolbar() {
        CODESMainActivity main = AppHost.startMain().get();
        TextView title = main.findViewById(R.id.feed_title);
        // The title is cleared first, so its text afterwards can only have come from the redraw
        // the event triggers.
        title.setText("");

        EventBus.getDefault().post(new ToolbarUpdateEvent());
        assertEquals("Home (5)", title.getText().toString());
    }

    @Test
    public void videoHeaderShowsTheSectionsVideoWithItsShadow() {
        CODESMainActivity main = AppHost.startMain().get();

        assertTrue(main.videoHeaderFragment instanceof MobileVideoHeaderFragment);
        assertEquals(View.VISIBLE, main.videoHeaderView.getVisibility());
        assertEquals("Morning News", ((TextView) main.findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.VISIBLE, main.headerShadowView.getVisibility());
        // The shadow's height is half of 8dp, rounded: where 8dp is 8px, 8 * 0.5 gives 4.
        assertEquals(Math.round(DisplayUtils.dpToPx(8) * 0.5f), main.headerShadowView.getLayoutParams().height);
    }
}
