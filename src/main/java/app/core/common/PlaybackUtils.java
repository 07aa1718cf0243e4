package app.core.common;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prinorix.app.App;
import com.prinorix.entity.Audio;
import com.prinorix.entity.Video;

import app.core.analytics.AnalyticsProvider;
import app.core.config.OptionsRegistry;
import app.core.config.model.PlaybackSettings;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Playback state and decisions shared by the content model and the screens.
 */
public final class PlaybackUtils {

    /**
     * While above zero, content hands out no assets options.
     */
    public static final AtomicInteger assetsLockCount = new AtomicInteger();

    /**
     * The number of skip cues allowed; 0 means skip cues are not limited.
     */
    public static int skipLimit = 0;

    /**
     * Developer test modes: above 0, the main screen opens a test info page, or a test
     * "request://" link (1 to 3 for its forms), 5 seconds after it starts.
     */
    public static int testInfoPageMode = 0;
    public static int testRequestMode = 0;

    /**
     * How old the content may get before a start reloads it, when the configuration sets nothing.
     */
    public static long defaultRefreshInterval = TimeUnit.HOURS.toMillis(12);

    private PlaybackUtils() {}

    /**
     * A video plays when it has a URL and the user holds one of the permission scopes it requires.
     */
    public static boolean isPlayable(Video video) {
        // The URL check comes first, so a video without one never reaches the access checker.
        // Needs App.instance and its services in place.
        return !TextUtils.isEmpty(video.getRawPlaybackUrl()) && App.instance.services.getAccessChecker().hasAccess(video);
    }

    /**
     * Audio plays in the main screen's own player; videos open the player screen.
     */
    public static boolean usesSimplePlayer(Video video) {
        return video instanceof Audio;
    }

    /**
     * The playback notification is for what the user chose to play; the showcase player's
     * previews get none.
     */
    public static boolean canShowNotification(Video video) {
        return !video.isUsingShowcasePlayer();
    }

    /**
     * A provider is off when the settings list its name; with no settings, none is.
     */
    public static boolean isDisabled(AnalyticsProvider provider) {
        // Matches the enum constant's name in lower case, e.g. FOO against "foo"; Locale.US keeps
        // this independent of the device language.
        return OptionsRegistry.getSettings().map(PlaybackSettings::getDisabledAnalytics).orElse(Collections.emptyList())
                .contains(provider.name().toLowerCase(Locale.US));
    }

    /**
     * Dynamic ad insertion, for which the IMA PAL nonce loader is set up.
     */
    public static boolean isDaiEnabled() {
        // With no settings, dynamic ad insertion stays off.
        return OptionsRegistry.getSettings().map(PlaybackSettings::isDaiEnabled).orElse(Boolean.FALSE);
    }

    /**
     * A screen of 3840 pixels or more on its long side shows 4K.
     */
    public static boolean isUhdSupported() {
        // The whole display's metrics, not a window's; the larger side is taken, so 2160x3840 in
        // portrait still counts as 4K.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels) >= 3840;
    }
}
