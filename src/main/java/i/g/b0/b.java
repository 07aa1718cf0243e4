package i.g.b0;

import java8.util.function.Predicate;

/**
 * Keeps a replacement SKU only when it differs from the product's own.
 */
public final class b implements Predicate<String> {

    private final String sku;

    public b(String sku) {
        this.sku = sku;
    }

    /**
     * The match is exact and case-sensitive. It runs on trimmed input, or a padded copy of the
     * product's own SKU would pass.
     */
    @Override
    public boolean test(String candidate) {
        return !candidate.equals(sku);
    }
}
