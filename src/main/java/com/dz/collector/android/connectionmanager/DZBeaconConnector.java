/*
 * Fetches a configuration from the config URL and then hands a configured event collector to a
 * ConnectionListener. If no clock offset has been saved yet, it first measures one against a time
 * endpoint derived from the broker URL. setConfig must be called before connect, because connect
 * reads config at once. connect queues the config request and then builds the collector through
 * the subclass's createEventCollector and starts it. The callbacks later use that collector
 * through connectToBeacon. The beaconResponse field carries the fetched configuration from the
 * config callback into the offset step and the final configuration step.
 */
package com.dz.collector.android.connectionmanager;

import android.util.Log;

import com.dz.collector.android.collector.CommonEvents;
import com.dz.collector.android.collector.DZEventCollector;
import com.dz.collector.android.model.BeaconResponse;
import com.dz.collector.android.model.PritenixConfig;
import com.dz.collector.android.model.DynamicEventsHolder;
import com.dz.collector.android.model.DzRuntimeException;
import com.dz.collector.android.model.ServerTimeOffsetModel;
import com.dz.collector.android.util.HttpConverterFactory;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class DZBeaconConnector {

    private static final String TAG = "DZBeaconConnector";

    private static final String CONFIG_WEB_SERVICE_CALL_ERROR = "Error while getting configuration from web.";
    private static final String CONFIG_WEB_SERVICE_CALL_UNSUCCESSFUL = "Configuration web service call resulted unsuccessful response.";

    /**
     * Set only by a successful config response; connectToBeacon and serverTimeOffsetConnection
     * read it afterwards.
     */
    private BeaconResponse beaconResponse;
    public PritenixConfig config;
    public DZEventCollector dzEventCollector;
    /**
     * Holds the last offset computed by getServerTime; the value that other code uses is the copy
     * saved through CommonEvents.
     */
    private Long serverOffsetTime = 0l;

    public DZBeaconConnector() {
    }

    public void connect(final ConnectionListener connectionListener) {
        Log.i(TAG, "Connecting.");

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(config.getConfigUrl());

        HttpConverterFactory converterFactory = new HttpConverterFactory();
        builder.addConverterFactory(converterFactory);

        Retrofit retrofit = builder.build();

        retrofit.create(PriteNixEventService.class).
                config(config.getConfigId()).enqueue(new Callback<BeaconResponse>() {
            @Override
            public void onResponse(Call<BeaconResponse> call, Response<BeaconResponse> response) {
                if (response.isSuccessful()) {
                    beaconResponse = response.body();
                    // A nonzero saved offset skips the time request, so the offset is measured
                    // only while the stored value is still 0.
                    if (CommonEvents.getOffsetTime() != 0) {
                        connectToBeacon(connectionListener);
                    } else {
                        serverTimeOffsetConnection(beaconResponse, connectionListener);
                    }
                } else {
                    // An HTTP error status ends the flow here: onError is called and the collector
                    // is never configured.
                    Log.e(TAG, CONFIG_WEB_SERVICE_CALL_UNSUCCESSFUL);
                    connectionListener.onError(new Exception(CONFIG_WEB_SERVICE_CALL_UNSUCCESSFUL));
                }
            }

            @Override
            public void onFailure(Call<BeaconResponse> call, Throwable t) {
                Log.e(TAG, CONFIG_WEB_SERVICE_CALL_ERROR, t);
                connectionListener.onError(t);
            }
        });

        // This runs right after the request is queued, not after it completes, so the collector
        // exists and is started even if the configuration later fails.
        dzEventCollector = createEventCollector();
        dzEventCollector.startEventCollector();
    }

    /**
     * Gives the collector the raw response first and then the dynamic event lists, then reports
     * success with that same collector instance.
     */
    private void connectToBeacon(final ConnectionListener connectionListener) {
        dzEventCollector.initBeaconResponse(beaconResponse);
        dzEventCollector.configure(getDynamicConfigurationEvents(beaconResponse));
        connectionListener.onSuccess(dzEventCollector);
    }

    private DynamicEventsHolder getDynamicConfigurationEvents(BeaconResponse beaconResponse) {
        DynamicEventsHolder dynamicEventsHolder = new DynamicEventsHolder();
        dynamicEventsHolder.setQvContentList(beaconResponse.getQvContentList());
        dynamicEventsHolder.setQvAdList(beaconResponse.getQvAdList());
        dynamicEventsHolder.setCmList(beaconResponse.getCmList());
        dynamicEventsHolder.setAmList(beaconResponse.getAmList());
        return dynamicEventsHolder;
    }

    private void saveOffsetValue(long offset) {
        CommonEvents.saveOffsetTime(offset);
    }

    /**
     * Offset is server time minus local receive time, plus half the round trip. Example: t0=1000,
     * t1=1200, server 5000 gives 5000-1200+100 = 3900.
     */
    public void getServerTime(Long epochResponse, long t0, long t1) {
        Long t2 = epochResponse;
        Long rtd = t1 - t0;
        // rtd / 2 uses long division and truncates, so a round trip of 201 ms adds 100.
        Long offsetFinal = (t2 - t1) + (rtd / 2);
        serverOffsetTime = offsetFinal;
        saveOffsetValue(offsetFinal);
    }

    public abstract DZEventCollector createEventCollector();

    /**
     * Resolves the time endpoint's base URL from the broker URL and requests the server epoch
     * time. Success and failure both end in connectToBeacon, so onSuccess is still reported
     * without an offset.
     */
    public void serverTimeOffsetConnection(final BeaconResponse beaconResponse, final ConnectionListener connectionListener) {
        String offsetUrl = beaconResponse.getBrokerUrl();
        // Non-V2 configurations store the broker URL as a JSON string whose "url" field holds the
        // address; if parsing fails the raw string is used as it is.
        if (!this.beaconResponse.isV2Configuration()) {
            try {
                JSONObject brokerUrl = new JSONObject(beaconResponse.getBrokerUrl());
                offsetUrl = brokerUrl.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Drops the last path segment and keeps a trailing slash, which Retrofit requires of a
        // base URL; for example "a/b/ws" becomes "a/b/", and getEpochMillis is resolved against
        // it.
        int lastIndex = offsetUrl.lastIndexOf('/');
        String baseUrl = offsetUrl.substring(0, lastIndex);
        baseUrl = offsetUrl.substring(0, lastIndex);
        if (!baseUrl.endsWith("/"))
            baseUrl += "/";

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);

        Gson gson = new Gson();
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
        builder.addConverterFactory(gsonConverterFactory);

        Retrofit retrofit = builder.build();

        retrofit.create(PriteNixEventService.class).getServerTimeOffset().enqueue(new Callback<ServerTimeOffsetModel>() {
            @Override
            public void onFailure(Call<ServerTimeOffsetModel> call, Throwable t) {
                Log.e(TAG, "Server Time Offset Failure :" + t);
                connectToBeacon(connectionListener);
            }

            @Override
            public void onResponse(Call<ServerTimeOffsetModel> call, Response<ServerTimeOffsetModel> response) {
                Log.d(TAG, "Server Time Offset Response : " + new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    // The two timestamps are OkHttp's send and receive times for this request, so
                    // they act as t0 and t1 in getServerTime.
                    getServerTime(response.body().getEpochMillis(), response.raw().sentRequestAtMillis(), response.raw().receivedResponseAtMillis());
                }
                connectToBeacon(connectionListener);
            }
        });
    }

    public DZBeaconConnector setConfig(PritenixConfig config) {
        // Rejects a null config or a null or empty config id; on success it returns this so the
        // call can be chained before connect.
        if (config == null || config.getConfigId() == null || config.getConfigId().isEmpty()) {
            throw new DzRuntimeException("Null or empty pritenix configuration.");
        }
        this.config = config;
        return this;
    }

    /**
     * onError is called only when the configuration request fails or returns an error status;
     * otherwise onSuccess is called once the collector is configured.
     */
    public interface ConnectionListener {
        void onSuccess(DZEventCollector dzEventCollector);

        void onError(Throwable error);

    }
}
