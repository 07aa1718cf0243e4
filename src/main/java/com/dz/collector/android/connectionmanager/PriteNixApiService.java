package com.dz.collector.android.connectionmanager;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily builds one shared Retrofit instance and PriteNixEventService using Gson. Only the first
 * call's baseURL is used, and later arguments are ignored. sendEventMessage passes its own
 * absolute URL, so event posting does not depend on that base.
 */
public class PriteNixApiService {

    private static PriteNixEventService priteNixEventService;
    private static Retrofit retrofit;

    private static Retrofit configureClient(String baseURL) {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseURL);
            Gson gson = new Gson();
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
            builder.addConverterFactory(gsonConverterFactory);
            retrofit = builder.build();
        }
        return retrofit;

    }

    public static PriteNixEventService getPriteNixEventService(String baseURL) {
        if (priteNixEventService == null) {
            priteNixEventService = configureClient(baseURL).create(PriteNixEventService.class);
        }
        return priteNixEventService;
    }
}
