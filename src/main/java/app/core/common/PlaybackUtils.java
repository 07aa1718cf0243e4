package app.core.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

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
     * How modifier parameters embedded in content are applied; 0 is the default.
     */
    public static Integer embeddedParamsMode = 0;

    /**
     * The playback mode in effect; 0 is the default.
     */
    public static Integer playbackMode = 0;

    /**
     * The number of skip cues allowed; 0 means skip cues are not limited.
     */
    public static int skipLimit = 0;

    private PlaybackUtils() {}

    /**
     * A screen of 3840 pixels or more on its long side shows 4K.
     */
    public static boolean isUhdSupported() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels) >= 3840;
    }
}
