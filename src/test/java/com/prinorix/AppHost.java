package com.prinorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinorix.app.App;
import com.prinorix.init.InitializationService;
import com.prinorix.ui.CODESMainActivity;
import com.prinorix.ui.SplashActivity;

import app.core.config.playback.VideoHistoryTracker;
import app.core.radio.RadioController;
import app.core.ui.util.version.VersionCheckPublisher;
import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs the app in Robolectric as a device would: the stand-in content server on this machine, the
 * "api_url" setting pointing at it before the app starts, and the system's part of binding the
 * initialization service.
 */
public final class AppHost {

    public static ContentServer server;
    private static ActivityController<SplashActivity> splash;

    private AppHost() {}

    /**
     * The application with its API setting pointing at the stand-in server, which is started
     * anew for each app, with the data file as it is; the app's statics start as in a new process.
     */
    public static class HostApp extends App {
        @Override
        public void onCreate() {
            try {
                // The server is built before the preference is written, because its url() is what
                // goes into "api_url".
                server = new ContentServer(0, ContentServer.DATA);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // commit() writes synchronously. The setting must be in place before super.onCreate(),
            // which is where the app starts reading it.
            getSharedPreferences("preferences", MODE_PRIVATE).edit().putString("api_url", server.url()).commit();
            // Robolectric gives each test a new Application, but static fields can outlive it.
            // These statics are reset here so every app starts as in a new process.
            VideoHistoryTracker.clear();
            VideoHistoryTracker.setObserver(null);
            RadioController.setPlayer(null);
            RadioController.setCurrentTrack(null);
            VersionCheckPublisher.INSTANCE.listeners.clear();
            try {
                // EventBus keeps its default bus in a private static field. Clearing it makes the
                // next getDefault() build a new bus with no subscribers left from an earlier test.
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The app's own start runs last, so it sees the reset statics and the new api_url.
            super.onCreate();
        }

        @Override
        public void onTerminate() {
            // Each app stops the server that its own onCreate started.
            server.stop();
            super.onTerminate();
        }
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Launches the splash from the launcher, with the initialization service bindable.
     */
    public static ActivityController<SplashActivity> launch(Intent intent) {
        // Robolectric does not bind services by itself. The service is created here and its binder
        // registered, so the app's bindService receives it.
        ServiceController<InitializationService> service = Robolectric.buildService(InitializationService.class).create();
        shadowOf(App.instance).setComponentNameAndServiceForBindService(
                new ComponentName(App.instance, InitializationService.class), service.get().onBind(null));
        // setClass keeps the intent's action, category and extras but targets SplashActivity
        // explicitly. setup() runs create through resume.
        return Robolectric.buildActivity(SplashActivity.class, intent.setClass(App.instance, SplashActivity.class)).setup();
    }

    /**
     * Runs the main looper, with the server's answers arriving on it, until the condition holds.
     */
    public static void runUntil(BooleanSupplier condition) {
        // The limit is wall time, not looper time: the server answers from its own thread.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the paused main looper's clock on by 100 ms and runs what falls due.
            // The sleep gives the server thread real time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the start chain from the launcher to the intent that opens the main screen.
     */
    public static Intent startToMainIntent() {
        splash = launch(launcherIntent());
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it in the
        // array for the return below.
        runUntil(() -> (next[0] = shadowOf(App.instance).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the app from the launcher up to its main screen, resumed, with the finished splash
     * stopped and destroyed after it, and the first section's content shown.
     */
    public static ActivityController<CODESMainActivity> startMain() {
        ActivityController<CODESMainActivity> main = Robolectric.buildActivity(CODESMainActivity.class, startToMainIntent()).setup();
        // The splash is torn down only after the main screen is set up, the order a device uses
        // when one activity replaces another.
        splash.pause().stop().destroy();
        // "City Lights" comes from the server's data file. Its presence shows that the first
        // section's content has arrived.
        runUntil(() -> main.get().currentSection != null && shownTexts(main.get()).contains("City Lights"));
        return main;
    }

    /**
     * The texts that a screen shows, in the order of its views.
     */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, String file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws for a width or
        // height of 0, so the activity must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
