package app.core.pal;

import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceLoader;

import app.core.player.ads.dai.NonceProvider;

/**
 * The IMA PAL nonce loader and the consent it was set up with.
 */
public class PalNonceHelper implements NonceProvider {

    /**
     * Both are set from outside, and the loader goes with these consent settings.
     */
    public ConsentSettings consentSettings;
    public NonceLoader nonceLoader;
}
