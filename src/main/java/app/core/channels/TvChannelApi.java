/*
 * Holds a billing client and acts as both its connection-state listener and its purchase-update
 * listener. Each of the three callbacks only logs the response code or the disconnection through
 * Timber.
 */
package app.core.channels;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import java8.util.Optional;
import timber.log.Timber;

/**
 * The store connection behind the TV channels' subscriptions.
 */
public class TvChannelApi implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Public and not assigned here. connect() needs it set first, and getClient() returns an empty
     * Optional while it is null.
     */
    public BillingClient client;

    public Optional<BillingClient> getClient() {
        return Optional.ofNullable(client);
    }

    public void connect() {
        // Passes this object as the state listener, so the setup result or a later disconnection
        // arrives in the callbacks below.
        client.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Timber.i("store connection: %s", result.getResponseCode());
    }

    @Override
    public void onBillingServiceDisconnected() {
        Timber.i("store disconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Timber.i("purchases updated: %s", result.getResponseCode());
    }
}
