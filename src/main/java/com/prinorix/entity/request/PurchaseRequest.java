/*
 * An immutable, Serializable record of one purchase for the content server. It holds the appleId
 * and appleSecret values, the purchase receipt, the purchase type, and the reference id and type
 * the purchase applies to.
 */
package com.prinorix.entity.request;

import java.io.Serializable;

/**
 * The purchase that the app reports to its content server for verification.
 */
public class PurchaseRequest implements Serializable {

    private final String appleId;
    private final String appleSecret;
    private final String receipt;
    private final String purchaseType;
    private final String referenceId;
    private final String referenceType;

    /**
     * Stores each argument as given without checks, so a null passes straight through to its
     * getter.
     */
    public PurchaseRequest(String appleId, String appleSecret, String receipt, String purchaseType, String referenceId, String referenceType) {
        this.appleId = appleId;
        this.appleSecret = appleSecret;
        this.receipt = receipt;
        this.purchaseType = purchaseType;
        this.referenceId = referenceId;
        this.referenceType = referenceType;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getReferenceType() {
        return referenceType;
    }
}
