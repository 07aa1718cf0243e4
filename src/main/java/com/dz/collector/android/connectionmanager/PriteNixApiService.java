package com.dz.collector.android.connectionmanager;

import i.l.e.j_2;

import u.a0;
import u.f0.a.a;

public class PriteNixApiService {

    /**
     * Service and client are created once; later calls reuse them and ignore any different base
     * URL.
     */
    private static PriteNixEventService priteNixEventService;
    private static a0 retrofit;

    /**
     * Builds the client only on the first call, so the first base URL given is the one kept.
     */
    private static a0 configureClient(String baseURL) {
        if (retrofit == null) {
            a0.b builder = new a0.b();
            builder.a(baseURL);
            j_2 gson = new j_2();
            a gsonConverterFactory = new a(gson);
            builder.c.add(gsonConverterFactory);
            retrofit = builder.b();
        }
        return retrofit;

    }

    public static PriteNixEventService getPriteNixEventService(String baseURL) {
        if (priteNixEventService == null) {
            priteNixEventService = configureClient(baseURL).b(PriteNixEventService.class);
        }
        return priteNixEventService;
    }
}
