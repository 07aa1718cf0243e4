/*
 * Fetches a URL asynchronously with OkHttp and passes the parsed JSON body to a TokenUrlCallback
 * on the main thread. Each request gets its own whole-call timeout. A network failure or a non-2xx
 * response passes null, and TokenUrlCallback then falls back to its own URL.
 */
package com.prinorix.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.prinorix.network.playback.TokenUrlCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests a URL that answers with JSON, within a timeout; a failure answers with nothing.
 */
public class NetworkClientImpl implements NetworkClient {

    /**
     * Moves each result from OkHttp's worker thread onto the main looper before the callback runs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient http = new OkHttpClient();

    public void requestUrl(int timeoutMillis, String url, TokenUrlCallback callback) {
        // newBuilder shares the base client's connection pool and dispatcher, and gives only this
        // request its timeout.
        OkHttpClient client = http.newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onResult(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx response body is parsed as a JSON object.
                LinkedTreeMap json = response.isSuccessful() ? new Gson().fromJson(response.body().string(), LinkedTreeMap.class) : null;
                mainHandler.post(() -> callback.onResult(json));
            }
        });
    }
}
