package com.dz.collector.android.connectionmanager;

import com.dz.collector.android.model.BeaconResponse;
import com.dz.collector.android.model.ServerTimeOffsetModel;
import com.dz.collector.android.model.SuccessfulServerResponse;
import com.dz.collector.android.v2.EventMessage;

import java.util.List;

import u.d;
import u.g0.a;
import u.g0.f;
import u.g0.o_2;
import u.g0.t_2;
import u.g0.y;

public interface PriteNixEventService {

    /**
     * The full URL is passed per call, replacing the client's base URL.
     */
    @o_2
    d<SuccessfulServerResponse> sendEventMessage(@y String url, @a List<EventMessage> body);

    /**
     * Sends the config id as the configuration_id query parameter.
     */
    @f("config")
    d<BeaconResponse> config(@t_2("configuration_id") String configId);

    @f("getEpochMillis")
    d<ServerTimeOffsetModel> getServerTimeOffset();
}
