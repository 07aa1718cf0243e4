package app.core.ui;

import android.text.TextUtils;

import java8.util.function.Predicate;

/**
 * Keeps a Facebook application id, which is a number.
 */
public final class FacebookIdFilter implements Predicate<String> {

    public static final FacebookIdFilter INSTANCE = new FacebookIdFilter();

    private FacebookIdFilter() {}

    @Override
    public boolean test(String id) {
        // The emptiness check rejects null and "" before isDigitsOnly, so only one or more digits
        // pass.
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
    }
}
