/*
 * Content object for a purchase screen, reported as CUE_PRODUCT_OFFERING, holding featured
 * content, purchase options, several texts and an optional Skip. Lists read as empty when unset,
 * the skip comes wrapped in an Optional, and each setter replaces its field directly.
 */
package com.prinorix.entity.cues;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import java8.util.Optional;

public class ProductOffering extends CODESContentObject {
    private List<CODESContentObject> featured;
    private String featuredText;
    private boolean hasActivePaymentProfile;
    private String logoUrl;
    private String notice;
    private List<ProductOfferingOption> options;
    private String prompt;
    private String restoreText;
    private Skip skip;
    private String terms;

    /**
     * Skip rules for the offering; the enabled and skip flags are strings, and null or "0" means
     * off.
     */
    public static class Skip implements Serializable {
        private String enabled;
        private String link;
        private String prompt;
        private String skip;

        /**
         * Either flag turns skipping on when it is set and not "0", and enabled is checked first.
         * For example, enabled "0" with skip "1" gives true, enabled null with skip "0" gives
         * false, and enabled "yes" gives true whatever skip holds.
         */
        public boolean canSkip() {
            if (enabled == null || "0".equals(enabled)) {
                return (skip == null || "0".equals(skip)) ? false : true;
            }
            return true;
        }

        public String getLink() {
            return this.link;
        }

        public String getPrompt() {
            return this.prompt;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    public List<CODESContentObject> getFeatured() {
        // Returns the stored list itself when one is set, so changes made by the caller reach this
        // object. When unset it returns the shared immutable empty list, which rejects additions.
        // getOptions behaves the same way.
        return featured == null ? Collections.emptyList() : featured;
    }

    public String getFeaturedText() {
        return this.featuredText;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getNotice() {
        return this.notice;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PRODUCT_OFFERING;
    }

    public List<ProductOfferingOption> getOptions() {
        return options == null ? Collections.emptyList() : options;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public String getRestoreText() {
        return this.restoreText;
    }

    /**
     * Empty when no skip rules were set, so callers can chain canSkip without a null check.
     */
    public Optional<Skip> getSkip() {
        return Optional.ofNullable(this.skip);
    }

    public String getTerms() {
        return this.terms;
    }

    public boolean hasActivePaymentProfile() {
        return this.hasActivePaymentProfile;
    }

    /**
     * Stores the list reference as given; passing null brings back the empty-list result of
     * getFeatured.
     */
    public void setFeature(List<CODESContentObject> featured) {
        this.featured = featured;
    }

    public void setFeaturedText(String featuredText) {
        this.featuredText = featuredText;
    }

    public void setHasActivePaymentProfile(boolean hasActivePaymentProfile) {
        this.hasActivePaymentProfile = hasActivePaymentProfile;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOptions(List<ProductOfferingOption> options) {
        this.options = options;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRestoreText(String restoreText) {
        this.restoreText = restoreText;
    }

    public void setSkip(Skip skip) {
        this.skip = skip;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }
}
