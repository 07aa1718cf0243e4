package com.dz.collector.android.connectionmanager;

import com.dz.collector.android.model.BeaconResponse;
import com.dz.collector.android.model.ServerTimeOffsetModel;
import com.dz.collector.android.model.SuccessfulServerResponse;
import com.dz.collector.android.v2.EventMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit endpoints. The POST takes a full URL on each call and sends the event list as a JSON
 * body. The two GET paths, "config" and "getEpochMillis", resolve against the base URL of the
 * client that creates them.
 */
public interface PriteNixEventService {

    @POST
    Call<SuccessfulServerResponse> sendEventMessage(@Url String url, @Body List<EventMessage> body);

    @GET("config")
    Call<BeaconResponse> config(@Query("configuration_id") String configId);

    @GET("getEpochMillis")
    Call<ServerTimeOffsetModel> getServerTimeOffset();
}
