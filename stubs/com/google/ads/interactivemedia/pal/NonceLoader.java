/*
 * Stand-in for the IMA PAL SDK's NonceLoader (com.google.android.gms:play-services-pal), which no
 * registry here serves: it is created with its context and consent, as the app does.
 */
package com.google.ads.interactivemedia.pal;

import android.content.Context;

public class NonceLoader {

    private final Context context;
    private final ConsentSettings consentSettings;

    public NonceLoader(Context context, ConsentSettings consentSettings) {
        this.context = context;
        this.consentSettings = consentSettings;
    }
}
