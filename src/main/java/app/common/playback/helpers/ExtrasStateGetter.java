package app.common.playback.helpers;

import android.os.Bundle;

import java8.util.function.Function;

/**
 * The player's state that the extras carry, under "state".
 */
public class ExtrasStateGetter implements Function<Bundle, String> {

    public static final ExtrasStateGetter INSTANCE = new ExtrasStateGetter();

    @Override
    public String apply(Bundle extras) {
        // Null when the extras hold no "state" string; extras itself must not be null.
        return extras.getString("state");
    }
}
