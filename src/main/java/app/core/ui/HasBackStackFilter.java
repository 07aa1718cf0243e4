/*
 * Stateless predicate, shared through INSTANCE, that passes a FragmentManager only when its back
 * stack holds at least one entry.
 */
package app.core.ui;

import androidx.fragment.app.FragmentManager;

import java8.util.function.Predicate;

/**
 * Keeps a fragment manager whose back stack has entries.
 */
public final class HasBackStackFilter implements Predicate<FragmentManager> {

    public static final HasBackStackFilter INSTANCE = new HasBackStackFilter();

    private HasBackStackFilter() {}

    @Override
    public boolean test(FragmentManager fragmentManager) {
        return fragmentManager.getBackStackEntryCount() > 0;
    }
}
