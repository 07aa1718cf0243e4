/*
 * Stand-in for the IMA PAL SDK's ConsentSettings (com.google.android.gms:play-services-pal), which
 * no registry here serves: the consent that nonce requests are made under.
 */
package com.google.ads.interactivemedia.pal;

public final class ConsentSettings {

    private final Boolean allowStorage;

    private ConsentSettings(Boolean allowStorage) {
        this.allowStorage = allowStorage;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Boolean allowStorage() {
        return allowStorage;
    }

    public static final class Builder {

        private Boolean allowStorage;

        public Builder allowStorage(Boolean allowStorage) {
            this.allowStorage = allowStorage;
            return this;
        }

        public ConsentSettings build() {
            return new ConsentSettings(allowStorage);
        }
    }
}
