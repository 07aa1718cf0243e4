/*
 * Builds a PurchaseRequest from a store purchase. The purchase supplies only its token; the
 * product held by the given PurchaseResult supplies the purchase type, reference id and reference
 * type.
 */
package app.core.billing;

import com.android.billingclient.api.Purchase;
import com.prinorix.entity.cues.Product;
import com.prinorix.entity.request.PurchaseRequest;

import app.core.purchase.model.PurchaseResult;
import java8.util.function.Function;

/**
 * Turns a store purchase into the request that reports it, with the bought product's reference.
 */
public class PurchaseRequestMapper implements Function<Purchase, PurchaseRequest> {

    private final PurchaseResult result;

    public PurchaseRequestMapper(PurchaseResult result) {
        this.result = result;
    }

    @Override
    public PurchaseRequest apply(Purchase purchase) {
        Product product = result.getProduct();
        // The first two request arguments are always null. The product is fetched from the result
        // on each apply call, not once in the constructor.
        return new PurchaseRequest(null, null, purchase.getPurchaseToken(), product.getPurchaseType(), product.getReferenceId(), product.getReferenceType());
    }
}
