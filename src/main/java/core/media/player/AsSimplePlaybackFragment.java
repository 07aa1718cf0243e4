/*
 * Casts a fragment to SimplePlaybackFragment as one shared stateless function, for use after
 * IsSimplePlaybackFragment has filtered the fragments; any other fragment throws a
 * ClassCastException.
 */
package core.media.player;

import androidx.fragment.app.Fragment;

import app.core.player.SimplePlaybackFragment;
import java8.util.function.Function;

/**
 * A fragment as the simple player it is.
 */
public final class AsSimplePlaybackFragment implements Function<Fragment, SimplePlaybackFragment> {

    public static final AsSimplePlaybackFragment INSTANCE = new AsSimplePlaybackFragment();

    private AsSimplePlaybackFragment() {}

    @Override
    public SimplePlaybackFragment apply(Fragment fragment) {
        return (SimplePlaybackFragment) fragment;
    }
}
