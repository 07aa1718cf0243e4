/*
 * One shared stateless predicate that matches SimplePlaybackFragment instances; null fails the
 * instanceof test, so it is filtered out rather than throwing.
 */
package core.media.player;

import androidx.fragment.app.Fragment;

import app.core.player.SimplePlaybackFragment;
import java8.util.function.Predicate;

/**
 * Keeps a fragment that is the simple player.
 */
public final class IsSimplePlaybackFragment implements Predicate<Fragment> {

    public static final IsSimplePlaybackFragment INSTANCE = new IsSimplePlaybackFragment();

    private IsSimplePlaybackFragment() {}

    @Override
    public boolean test(Fragment fragment) {
        return fragment instanceof SimplePlaybackFragment;
    }
}
