/*
 * A shared, stateless Function from an intent to its extras bundle, which is null for an intent
 * without extras.
 */
package app.common.playback.helpers;

import android.content.Intent;
import android.os.Bundle;

import java8.util.function.Function;

/**
 * An intent's extras.
 */
public class IntentExtrasGetter implements Function<Intent, Bundle> {

    public static final IntentExtrasGetter INSTANCE = new IntentExtrasGetter();

    @Override
    public Bundle apply(Intent intent) {
        return intent.getExtras();
    }
}
