package com.prinorix;

import com.prinorix.ui.CODESMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        CODESMainActivity main = AppHost.startMain().get();
        System.out.println("requests: " + AppHost.server.requests);
        System.out.println("main screen shows: " + AppHost.shownTexts(main));
        AppHost.screenshot(main, "target/start-screen.png");
        System.out.println("screenshot: target/start-screen.png");
    }
}
