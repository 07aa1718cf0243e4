package app.core.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

import app.core.common.services.DeviceInfo;
import app.core.config.OptionsRegistry;
import app.core.config.model.PlayerOptions;

/**
 * The display the app runs on.
 */
public class DisplayConfig {

    private final Context context;
    private final DeviceInfo deviceInfo;

    public DisplayConfig(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /**
     * TVs show the app in landscape, other devices in portrait.
     */
    public boolean isLandscape() {
        // Orientation follows the device type alone, not the screen's shape.
        return deviceInfo.isTv();
    }

    /**
     * The player options can lock the app to landscape.
     */
    public boolean isOrientationLocked() {
        // Without player options, the app is not locked.
        return OptionsRegistry.getPlayerOptions().map(PlayerOptions::getLandscapeOnly).orElse(Boolean.FALSE);
    }

    /**
     * The width thumbnails are requested at: half the screen's width, in pixels.
     */
    public int getThumbnailWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer division: a screen 1081 pixels wide gives 540.
        return metrics.widthPixels / 2;
    }
}
