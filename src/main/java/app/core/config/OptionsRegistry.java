package app.core.config;

import android.content.Context;
import android.widget.TextView;

import com.britezo.live.R;
import com.google.gson.Gson;
import com.prinorix.network.content.InitialConfigurationContent;

import app.core.config.model.Configuration;
import app.core.config.model.PlaybackSettings;
import app.core.config.model.PlayerOptions;
import app.core.config.model.Section;
import app.core.config.settings.model.AppSettings;

import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Optional;

/**
 * The app's options: those the options file (res/raw/options.json) sets, loaded at start, and
 * the sections of the initial configuration, once it has loaded.
 */
public final class OptionsRegistry {

    /**
     * Defaults until load: the getters work before the file is read, with empty, false or null
     * values.
     */
    private static Options options = new Options();
    private static InitialConfigurationContent configuration;

    private OptionsRegistry() {}

    public static void load(Context context) {
        // Gson builds Options through its own constructor, so keys the file leaves out keep the
        // defaults below. A malformed file throws before the assignment, keeping the previous
        // options.
        options = new Gson().fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.options)), Options.class);
        // Loading again forgets the initial configuration; getSections answers empty until
        // setConfiguration.
        configuration = null;
    }

    public static void setConfiguration(InitialConfigurationContent content) {
        configuration = content;
    }

    public static Optional<PlaybackSettings> getSettings() {
        return Optional.ofNullable(options.settings);
    }

    public static Optional<PlayerOptions> getPlayerOptions() {
        return Optional.ofNullable(options.player);
    }

    /**
     * The same value unwrapped: null when the file sets no player.
     */
    public static PlayerOptions getPlayerOption() {
        return options.player;
    }

    public static Optional<AppSettings> getAppSettings() {
        return Optional.ofNullable(options.app);
    }

    /**
     * Never null; a file without headers gives an empty map.
     */
    public static Map<String, String> getHeaders() {
        return options.headers == null ? Collections.emptyMap() : options.headers;
    }

    /**
     * A URL template for playback URLs, with "{url}", "{token}" and "{server}" in it.
     */
    public static Optional<String> getPlaybackUrlModifier() {
        return Optional.ofNullable(options.playbackUrlModifier);
    }

    public static String getPlaybackPrepOption() {
        return options.playbackPrep;
    }

    /**
     * What the launch screen is shown for; empty when there is none.
     */
    public static HashMap<String, Object> getLaunchScreenOptions() {
        return options.launchScreen;
    }

    public static boolean skipDumpHeaders() {
        return options.skipDumpHeaders;
    }

    public static boolean isVersionCheckDisabled() {
        return options.versionCheckDisabled;
    }

    /**
     * Null when the options file names none.
     */
    public static String getAppName() {
        return options.appName;
    }

    /**
     * Whether the app runs for guests, who register no push token.
     */
    public static boolean isGuest() {
        return options.guest;

    }

    /**
     * Button texts are in capitals when the options file says so.
     */
    public static void applyButtonStyle(TextView button) {
        button.setAllCaps(options.buttonAllCaps);
    }

    /**
     * From the options file; the initial configuration's content is kept apart.
     */
    static Configuration configuration() {
        return options.configuration;
    }

    public static List<Section> getSections() {
        // Empty before the configuration loads and when it lists no sections.
        return configuration == null ? Collections.emptyList() : configuration.getSections().orElse(Collections.emptyList());
    }

    private static final class Options {
        PlaybackSettings settings;
        PlayerOptions player;
        AppSettings app;
        HashMap<String, String> headers;
        String playbackUrlModifier;
        String playbackPrep;
        /**
         * These defaults stay when the file omits the keys.
         */
        HashMap<String, Object> launchScreen = new HashMap<>();
        boolean skipDumpHeaders;
        boolean versionCheckDisabled;
        String appName;
        boolean guest;
        boolean buttonAllCaps;
        Configuration configuration = new Configuration();
    }
}
