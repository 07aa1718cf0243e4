package app.core.ui;

import android.text.TextUtils;

import java8.util.function.Predicate;

/**
 * Keeps a Comscore client id, which is a number.
 */
public final class ComscoreIdFilter implements Predicate<String> {

    public static final ComscoreIdFilter INSTANCE = new ComscoreIdFilter();

    private ComscoreIdFilter() {}

    @Override
    public boolean test(String id) {
        // isDigitsOnly("") is true, so the empty check is needed: "123" passes, "12a" fails.
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
    }
}
