/*
 * Builds device-type metric names and records each one as a single counter through the metrics
 * factory obtained at construction. recordDeviceType composes the name from a fixed prefix, the
 * service id and the partner device's manufacturer and model. It then passes the name to
 * increaseEventCounterAndRecord, which wraps it in a new concurrent event with a count of 1 and
 * records it.
 */
package com.amazon.whisperplay.fling.media.receiver.impl;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.whisperlink.service.Device;

public class MetricsClient {
    private static final String TAG = "MetricsClient";

    private static final String PROGRAM_NAME = "AmazonFling";
    private static final String SOURCE_NAME = "AmazonFlingMetrics";
    private static final String DEVICE_TYPE_EVENT = "DeviceType";
    private final MetricsFactory mMetricsFactory;
    private final String mServiceId;

    public MetricsClient(Context context, String serviceId) {
        mServiceId = serviceId;
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
    }

    /**
     * adds a "1" counter to the event and records it
     */
    private void increaseEventCounterAndRecord(String eventName) {
        // The factory is null on devices without the metrics service, so recording is skipped with
        // only an error log.
        if (null == mMetricsFactory) {
            Log.e(TAG, "no Metrics services in this device!");
            return;
        }
        MetricEvent event = mMetricsFactory.createConcurrentMetricEvent(PROGRAM_NAME, SOURCE_NAME);
        event.addCounter(eventName, 1);
        mMetricsFactory.record(event);
        Log.d(TAG, "Event being recorded " + event.toString());
    }

    /**
     * Report device type information to metrics service
     *
     * @param device partner device
     */
    public void recordDeviceType(Device device) {
        // Example: service id "svc", manufacturer "Acme Co" and model "X,1" give
        // "DeviceType:svc:Acme Co:X,1", which becomes "DeviceType:svc:Acme_Co:X_1" once whitespace
        // and commas are replaced.
        String deviceType = DEVICE_TYPE_EVENT + ":" + mServiceId + ":";
        if (device.getExInfo() != null) {
            String manufacturerModel = device.getExInfo().getManufacturer() +
                    ":" + device.getExInfo().getModel();
            deviceType += manufacturerModel;
        } else {
            deviceType += "Unknown:Unknown";
        }
        // remove spaces and comas
        deviceType = deviceType.replaceAll("\\s|,", "_");
        Log.i(TAG, "Recording " + deviceType);
        increaseEventCounterAndRecord(deviceType);
    }
}
