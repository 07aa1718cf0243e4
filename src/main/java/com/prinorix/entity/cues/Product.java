/*
 * Content object for a purchasable product, reported as CUE_PRODUCT. The price, note and term
 * getters combine the stored text with a live price, which is looked up by sku from the app-wide
 * billing service and passed through DisplayUtils.formatPrice. Each of these getters writes its
 * result back into its field. The purchase type defaults to subscription, and that default also
 * drives the fallback permissions.
 */
package com.prinorix.entity.cues;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;
import app.core.ui.util.DisplayUtils;

import i.g.b0.b;
import i.g.o.x.a;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import java8.util.Optional;

public class Product extends CODESContentObject {
    private String consumableType;
    /**
     * Read from the JSON key default as a string; isDefault treats only "1" as true.
     */
    @SerializedName("default")
    private String isDefault;
    private boolean isComplexPriceText;
    private String highlightText;
    private String note;
    private Set<String> permissions;
    private String price;
    private ProductDetails productDetails;
    private String productType;
    private String purchaseReceipt;
    private String purchaseType;
    private String referenceId;
    private String referenceType;
    private String sku;
    private String term;

    /**
     * Builds a bare product with only the type set, so isVideo is true, getPurchaseType returns
     * subscription and every other field is null.
     */
    public static Product createUpdateToPremium() {
        Product product = new Product();
        product.productType = "video";
        return product;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    public String getConsumableType() {
        return this.consumableType;
    }

    public String getHighlightText() {
        return this.highlightText;
    }

    public String getNote() {
        // The lookup uses the raw sku field, not getSku.
        String price = App.instance.services.getBilling().getPrices().getPrice(this.sku);
        String note = this.note;
        String formatted = DisplayUtils.formatPrice(note, price);
        // Because the formatted text is stored, the next call formats the result of this call
        // rather than the original note; getTerm works the same way.
        this.note = formatted;
        return formatted;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PRODUCT;
    }

    /**
     * Permissions set through updatePermissions take priority. Otherwise a subscription product,
     * including one with no purchase type, gets a one-element set built from its sku through a.a.
     * A null sku or any other purchase type gives an empty set.
     */
    public Set<String> getPermissions() {
        Set<String> permissions = this.permissions;
        if (permissions != null) {
            return permissions;
        }
        if (getPurchaseType().equals("subscription")) {
            return (Set) Optional.ofNullable(getSku()).map(a.a).map(Collections::singleton).orElse(Collections.emptySet());
        }
        return Collections.emptySet();
    }

    public String getPrice() {
        String price = App.instance.services.getBilling().getPrices().getPrice(this.sku);
        // A stored price of FREE, in any letter case, is left as it is even when a live price
        // exists; with no live price the stored text is returned unchanged.
        if (price != null && !this.price.equalsIgnoreCase("FREE")) {
            String current = this.price;
            this.price = DisplayUtils.formatPrice(current, price);
        }
        return this.price;
    }

    public ProductDetails getProductDetails() {
        return this.productDetails;
    }

    public String getProductType() {
        return this.productType;
    }

    public String getPurchaseReceipt() {
        return this.purchaseReceipt;
    }

    public String getPurchaseType() {
        // A missing purchase type is read as subscription, so callers never get null.
        String purchaseType = this.purchaseType;
        return purchaseType == null ? "subscription" : purchaseType;
    }

    public String getReferenceId() {
        return this.referenceId;
    }

    public String getReferenceType() {
        return this.referenceType;
    }

    // The chain starts empty, so the stored sku is returned as it is.
    public String getSku() {
        return (String) Optional.<String>ofNullable(null).filter(new b(this.sku)).filter(i.g.b0.c.a).map(i.g.b0.a.a).orElse(this.sku);
    }

    public String getTerm() {
        String price = App.instance.services.getBilling().getPrices().getPrice(this.sku);
        String term = this.term;
        String formatted = DisplayUtils.formatPrice(term, price);
        this.term = formatted;
        return formatted;
    }

    public boolean isComplexPriceText() {
        return this.isComplexPriceText;
    }

    public boolean isDefault() {
        String isDefault = this.isDefault;
        return isDefault != null && isDefault.equals("1");
    }

    /**
     * isRadio and isVideo compare the type exactly and give false when it is null.
     */
    public boolean isRadio() {
        return "radio".equals(this.productType);
    }

    public boolean isVideo() {
        return "video".equals(this.productType);
    }

    public void setComplexPriceText(boolean isComplexPriceText) {
        this.isComplexPriceText = isComplexPriceText;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setPurchaseReceipt(String purchaseReceipt) {
        this.purchaseReceipt = purchaseReceipt;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    /**
     * Replaces the permissions outright; passing null brings back the sku-based fallback in
     * getPermissions.
     */
    public void updatePermissions(Set<String> permissions) {
        this.permissions = permissions;
    }
}
