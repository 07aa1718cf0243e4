package app.core.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the store: the prices it has reported.
 */
public class BillingManager {

    /**
     * One Prices per manager; getPrices hands out this same instance, so every caller reads one
     * map.
     */
    private final Prices prices = new Prices();

    public Prices getPrices() {
        return prices;
    }

    /**
     * The store's prices of the products, by SKU.
     */
    public static class Prices {

        private final Map<String, String> bySku = new HashMap<>();

        /**
         * Null for a SKU that the store has not priced.
         */
        public String getPrice(String sku) {
            // A SKU missing from the map, null included, gives null.
            return bySku.get(sku);
        }
    }
}
