/*
 * Covers three push paths under Robolectric. In the first, a message passed to NotificationService
 * becomes a posted notification, and its tap intent is launched through the splash screen to the
 * main screen. In the second, a new token is scheduled as a job, then sent by
 * UpdateFCMTokenService to the content server, but only for a signed-in user and a token not
 * already stored for this app version. In the third, NotificationWorker runs through a WorkManager
 * that does its work on the calling thread and posts the free-to-play message, or skips it. Each
 * test starts with AppHost.startToMainIntent.
 */
package com.prinorix.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.britezo.live.R;
import com.google.firebase.messaging.RemoteMessage;
import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.options.model.FreeToPlayConfig;
import com.prinorix.ui.CODESMainActivity;
import com.prinorix.ui.SplashActivity;
import com.prinorix.utils.notifications.NotificationWorker;

import app.core.prefs.Preferences;
import app.core.user.AppConfig;
import app.core.user.UserManager;
import com.prinorix.entity.UserInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    @Test
    public void messageShowsItsNotificationAndTappingItOpensItsRedirect() {
        AppHost.startToMainIntent();
        // The service is created directly, so the test calls onMessageReceived itself with a
        // RemoteMessage built from a plain Bundle. The keys prefixed "notification." become the
        // title and body.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        Bundle push = new Bundle();
        push.putString("from", "sender");
        push.putString("notification.title", "New episode");
        push.putString("notification.body", "Tonight at nine");
        // The thumbnail points at the test server, so the request check below shows that the image
        // was fetched for this notification.
        push.putString("thumbnail", AppHost.server.url() + "/files/blue.png");
        push.putString("redirect", "section://movies");
        service.onMessageReceived(new RemoteMessage(push));

        Notification notification = shadowOf(service.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("com.britezo.live", notification.getChannelId());
        assertEquals("New episode", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tonight at nine", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2131231388, notification.icon);
        assertEquals(R.drawable.ic_notification, notification.icon);
        assertTrue(AppHost.server.requests.stream().anyMatch(request -> request.startsWith("GET /files/blue.png")));

        // The content intent is read back from the PendingIntent's shadow. It targets
        // SplashActivity, so a tap goes through the normal launch path and the redirect reaches
        // the main screen from there.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        AppHost.launch(tap);
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = shadowOf(App.instance).getNextStartedActivity()) != null);
        CODESMainActivity main = Robolectric.buildActivity(CODESMainActivity.class, next[0]).setup().get();
        // currentSection may still be null while the main screen loads, hence the null check
        // before the section is compared with "movies".
        AppHost.runUntil(() -> main.currentSection != null && "movies".equals(main.currentSection.getSection()));
    }

    @Test
    public void messageWithoutRedirectOrThumbnailOpensTheNoRedirectLinkWithTheAppIcon() {
        AppHost.startToMainIntent();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        Bundle push = new Bundle();
        push.putString("notification.title", "Live now");
        push.putString("notification.body", "Tonight at nine");
        push.putString("subtitle", "News");
        push.putString("altBody", "Starting now");
        service.onMessageReceived(new RemoteMessage(push));

        Notification notification = shadowOf(service.getSystemService(NotificationManager.class)).getNotification(1);
        // When subtitle and altBody are present, the text becomes "subtitle - altBody", so
        // "Starting now" replaces the body "Tonight at nine".
        assertEquals("News - Starting now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.app_icon, notification.icon);
        Uri link = shadowOf(notification.contentIntent).getSavedIntent().getData();
        // The link is URL-decoded before the comparison, so only its decoded form is checked.
        assertEquals("noredirect://", Uri.decode(link.toString()));
    }

    @Test
    public void newTokenIsRegisteredOnceAndOnlyForASignedInUser() {
        AppHost.startToMainIntent();
        // onNewToken itself only leaves a pending job with id 1011. The test then runs the token
        // work directly through onHandleWork.
        Robolectric.buildService(NotificationService.class).create().get().onNewToken("token-1");
        assertNotNull(App.instance.getSystemService(JobScheduler.class).getPendingJob(1011));

        UpdateFCMTokenService tokens = Robolectric.buildService(UpdateFCMTokenService.class).create().get();
        tokens.onHandleWork(new Intent().putExtra("fcm_token", "token-1"));
        // The send completes later, so the test waits for the stored token. The appVersion saved
        // with it is the value that the step below changes.
        AppHost.runUntil(() -> Preferences.getStoredFcmToken().equals("token-1"));
        assertEquals(15201, Preferences.getPreferences().getInt("appVersion", 0));

        // The same token again, and a new one with nobody signed in: nothing is sent.
        tokens.onHandleWork(new Intent().putExtra("fcm_token", "token-1"));
        UserInfo user = UserManager.instance.currentUser;
        // Setting currentUser to null leaves nobody signed in for this one call. It is put back so
        // the version step below has a user again.
        UserManager.instance.currentUser = null;
        tokens.onHandleWork(new Intent().putExtra("fcm_token", "token-2"));
        UserManager.instance.currentUser = user;

        // A token stored by another app version counts as none.
        Preferences.getPreferences().edit().putInt("appVersion", 15200).commit();
        // With appVersion set to 15200, the same "token-1" is sent again, and the wait ends when
        // 15201 is written back.
        tokens.onHandleWork(new Intent().putExtra("fcm_token", "token-1"));
        AppHost.runUntil(() -> Preferences.getPreferences().getInt("appVersion", 0) == 15201);

        List<String> sent = AppHost.server.requests.stream().filter(request -> request.startsWith("POST /push/register")).collect(Collectors.toList());
        // Exactly two POSTs reach the server: the first send and the resend after the version
        // change. The repeated token and the signed-out "token-2" sent nothing, which the allMatch
        // on token-1 also confirms.
        assertEquals(2, sent.size());
        assertTrue(sent.stream().allMatch(request -> request.contains("token=token-1")));
    }

    @Test
    public void workerPostsTheFreeToPlayMessage() throws Exception {
        AppHost.startToMainIntent();
        // SUCCEEDED only shows that the worker finished, so the notification posted under id
        // 323123 is read as well.
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker().getState());

        Notification notification = shadowOf(App.instance.getSystemService(NotificationManager.class)).getNotification(323123);
        assertEquals("Everything is free to watch this weekend", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void workerPostsNothingWhenFreeToPlayIsDisabled() throws Exception {
        AppHost.startToMainIntent();
        // The private "enabled" field is switched off by reflection on the config object that
        // AppConfig already holds, which is the object the worker consults.
        FreeToPlayConfig freeToPlay = AppConfig.instance.getFeaturesConfig().get().getFreeToPlay();
        Field enabled = FreeToPlayConfig.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(freeToPlay, false);
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker().getState());

        // Even with free-to-play disabled the worker still succeeds; the only difference is that
        // nothing is posted.
        assertTrue(shadowOf(App.instance.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    /**
     * Runs the worker through WorkManager, with its work done on this thread and its outcome on the
     * main looper.
     */
    private static WorkInfo runWorker() throws Exception {
        // Runnable::run as the executor runs each task on the thread that submits it, so enqueue
        // does the work before it returns.
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).build();
        // setDelegate replaces the WorkManager singleton, so getInstance below returns this
        // instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(App.instance, configuration, new WorkManagerTaskExecutor(Runnable::run), true));
        OneTimeWorkRequest request = OneTimeWorkRequest.from(NotificationWorker.class);
        WorkManager.getInstance(App.instance).enqueue(request);
        shadowOf(Looper.getMainLooper()).idle();
        return WorkManager.getInstance(App.instance).getWorkInfoById(request.getId()).get();
    }
}
