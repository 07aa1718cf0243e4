package core.shared.ui;

import com.prinorix.ui.SplashActivity;

import core.shared.consent.ConsentDialog;

/**
 * Goes on with the launch once the user has answered the consent dialog.
 */
public class SplashConsentListener implements ConsentDialog.Listener {

    private final SplashActivity activity;

    public SplashConsentListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Either answer continues the launch. The accepted flag does not change the path taken.
     */
    @Override
    public void onConsentAnswered(boolean accepted) {
        activity.continueLaunch();
    }
}
