package app.core.ui;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Video;

import java8.util.function.Function;

/**
 * Whether going offline is worth a warning while this object is current: not while a downloaded
 * video, played from a local file, is.
 */
public final class OfflineWarningFunction implements Function<CODESContentObject, Boolean> {

    public static final OfflineWarningFunction INSTANCE = new OfflineWarningFunction();

    private OfflineWarningFunction() {}

    @Override
    public Boolean apply(CODESContentObject object) {
        // String.valueOf turns a null URL into "null", so a video without a URL still warns. Only
        // "file:" URLs don't.
        return !(object instanceof Video && String.valueOf(((Video) object).getRawPlaybackUrl()).startsWith("file:"));
    }
}
