/*
 * Trims surrounding whitespace from a replacement SKU; the single shared instance holds no state.
 */
package i.g.b0;

import java8.util.function.Function;

/**
 * Trims a replacement SKU.
 */
public final class a implements Function<String, String> {

    public static final a a = new a();

    @Override
    public String apply(String candidate) {
        return candidate.trim();
    }
}
