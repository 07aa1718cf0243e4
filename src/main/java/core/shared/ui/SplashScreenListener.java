package core.shared.ui;

import androidx.core.splashscreen.SplashScreen;

/**
 * Lets the system splash give way to the app's own splash layout at once.
 */
public final class SplashScreenListener implements SplashScreen.KeepOnScreenCondition {

    /**
     * One shared instance is enough because the condition keeps no state.
     */
    public static final SplashScreenListener INSTANCE = new SplashScreenListener();

    private SplashScreenListener() {}

    /**
     * Returning false on every check lets the system splash go as soon as the app can draw.
     */
    @Override
    public boolean shouldKeepOnScreen() {
        return false;
    }
}
