/*
 * A shared, stateless Function from an intent to its data URI, which is null when the intent has
 * none.
 */
package app.common.playback.helpers;

import android.content.Intent;
import android.net.Uri;

import java8.util.function.Function;

/**
 * An intent's data.
 */
public class IntentDataGetter implements Function<Intent, Uri> {

    public static final IntentDataGetter INSTANCE = new IntentDataGetter();

    @Override
    public Uri apply(Intent intent) {
        return intent.getData();
    }
}
