/*
 * A singleton consumer that ends a billing client's connection. It accepts any Object and casts it
 * to BillingClient, so passing anything else throws ClassCastException.
 */
package app.core.channels;

import com.android.billingclient.api.BillingClient;

import java8.util.function.Consumer;

/**
 * Closes the store connection.
 */
public final class EndConnectionConsumer implements Consumer<Object> {

    public static final EndConnectionConsumer INSTANCE = new EndConnectionConsumer();

    private EndConnectionConsumer() {}

    @Override
    public void accept(Object client) {
        ((BillingClient) client).endConnection();
    }
}
