/*
 * Stateless function, shared through INSTANCE, that returns a FragmentManager's most recently
 * added back stack entry; on an empty stack the index would be -1, so the stack needs checking
 * first.
 */
package app.core.ui;

import androidx.fragment.app.FragmentManager;

import java8.util.function.Function;

/**
 * The top entry of a fragment manager's back stack.
 */
public final class LastBackStackEntryFunction implements Function<FragmentManager, FragmentManager.BackStackEntry> {

    public static final LastBackStackEntryFunction INSTANCE = new LastBackStackEntryFunction();

    private LastBackStackEntryFunction() {}

    @Override
    public FragmentManager.BackStackEntry apply(FragmentManager fragmentManager) {
        // With three entries, a count of 3 gives index 2, the last entry pushed.
        return fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
    }
}
