package app.core.common.services;

import android.app.Activity;

/**
 * Stand-in for the full-screen ad SDK, which no registry here serves: it is not enabled and shows
 * no ads.
 */
public class AdManager {

    public boolean isEnabled() {
        return false;
    }

    public boolean isShowingAd() {
        return false;
    }

    public void init(Activity activity, Object listener) {
    }

    public void release() {
    }
}
