/*
 * Walks the launch path under Robolectric. The splash screen is built from the launcher intent,
 * and the test waits until the splash records its next activity start. It then builds the main
 * screen from that intent and waits until its shown texts include "City Lights". The requests the
 * content server received are printed, so the network traffic of a start can be read from the
 * output.
 */
package com.prinorix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinorix.app.App;
import com.prinorix.ui.CODESMainActivity;
import com.prinorix.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app from the launcher, prints what each screen shows,
 * and saves the screen it reached as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("content server: " + AppHost.server.url());
        SplashActivity splash = AppHost.launch(AppHost.launcherIntent()).get();
        System.out.println("splash screen shows: the splash image and the progress bar, texts " + AppHost.shownTexts(splash));
        // A one-slot array lets the lambda given to runUntil store the intent it found, because a
        // lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> (next[0] = shadowOf(App.instance).getNextStartedActivity()) != null);
        CODESMainActivity main = Robolectric.buildActivity(CODESMainActivity.class, next[0]).setup().get();
        AppHost.runUntil(() -> AppHost.shownTexts(main).contains("City Lights"));
        System.out.println("requests: " + AppHost.server.requests);
        System.out.println("main screen shows: " + AppHost.shownTexts(main));
        AppHost.screenshot(main, "target/start-screen.png");
        System.out.println("screenshot: target/start-screen.png");
    }
}
