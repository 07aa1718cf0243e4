package app.core.ui.main;

import androidx.appcompat.app.AppCompatActivity;

import app.core.config.OptionsRegistry;
import app.core.config.model.PlaybackSettings;
import app.core.config.model.PlayerOptions;
import app.core.prefs.Preferences;
import app.core.privacy.ParentalConsentManager;

import java8.util.Optional;

/**
 * The base of the app's screens, with the options they are styled and set up by, and the consent
 * handling they share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Field initialisers run at construction, so the options are read before onCreate.
     */
    public final Optional<PlayerOptions> playerOptions = OptionsRegistry.getPlayerOptions();
    public final Optional<PlaybackSettings> settings = OptionsRegistry.getSettings();
    /**
     * No settings, or a null flag, count as not enabled.
     */
    public final boolean optOutEnabled = settings.map(PlaybackSettings::isOptOutEnabled).orElse(Boolean.FALSE);
    public final ParentalConsentManager consentManager = new ParentalConsentManager();
    public final ParentalConsentManager.Callback consentCallback = status -> {
        // A null status leaves the stored consent as it was.
        if (status != null) {
            Preferences.putString("parental_consent", status);
        }
    };
}
