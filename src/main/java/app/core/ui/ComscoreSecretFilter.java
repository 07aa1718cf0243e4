/*
 * A stateless predicate shared through INSTANCE; it rejects null and empty secrets and keeps any
 * other string, blank ones included.
 */
package app.core.ui;

import android.text.TextUtils;

import java8.util.function.Predicate;

/**
 * Keeps a Comscore publisher secret that is set.
 */
public final class ComscoreSecretFilter implements Predicate<String> {

    public static final ComscoreSecretFilter INSTANCE = new ComscoreSecretFilter();

    private ComscoreSecretFilter() {}

    @Override
    public boolean test(String secret) {
        return !TextUtils.isEmpty(secret);
    }
}
