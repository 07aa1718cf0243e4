package app.core.common.services;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * What kind of device the app runs on.
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public boolean isTv() {
        // Asked on every call, so a change of UI mode shows on the next one.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * A screen of 600 dp or more on its short side.
     */
    public boolean isTablet() {
        // E.g. a 1200x1920 px screen at density 2 is 600 dp on its short side and counts.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
