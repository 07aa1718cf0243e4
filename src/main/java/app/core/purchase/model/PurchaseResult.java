package app.core.purchase.model;

import com.android.billingclient.api.Purchase;
import com.prinorix.entity.cues.Product;

import java8.util.Optional;

/**
 * The outcome of buying a product in the store: the store's purchase, when there is one.
 */
public class PurchaseResult {

    private final Product product;
    private final Purchase purchase;

    public PurchaseResult(Product product, Purchase purchase) {
        this.product = product;
        this.purchase = purchase;
    }

    /**
     * The product is always the one passed in.
     */
    public Product getProduct() {
        return product;
    }

    public Optional<Purchase> getPurchase() {
        // A missing store purchase gives an empty Optional, not null.
        return Optional.ofNullable(purchase);
    }
}
