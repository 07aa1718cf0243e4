/*
 * Queues event messages and posts them as a batch to one URL. After each response it drops the
 * events the server acknowledged and sends the rest again, until the queue is empty. The
 * inEventSendingProcess flag stops sendMessage from starting a new request while one is
 * outstanding. The flag is cleared when there is no network, when the request fails or returns an
 * error status, or when the queue empties. Events that were not delivered stay queued until the
 * next sendMessage call, or until clearEventMessageArrayList drops them.
 */
package com.dz.collector.android.connectionmanager;

import android.content.Context;

import com.dz.collector.android.model.SuccessfulServerResponse;
import com.dz.collector.android.util.NetworkChecker;
import com.dz.collector.android.v2.EventMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HTTPConnectionManager {


    private static final String TAG = "HTTPConnectionManager";
    private final List<EventMessage> eventMessageArrayList = new ArrayList<EventMessage>();
    private String url;
    private boolean inEventSendingProcess;
    private Context context;

    public HTTPConnectionManager(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    /**
     * An event counts as delivered when its event id matches an item in the response. If the
     * response acknowledges none of the queued events, the same events are sent again at once.
     */
    private synchronized void removeDeliveredEvents(List<SuccessfulServerResponse.Items> deliveredMessageList) {
        List<EventMessage> deliveredMessages = new ArrayList<EventMessage>();
        for (EventMessage eventMessage : eventMessageArrayList) {
            for (SuccessfulServerResponse.Items delivered : deliveredMessageList) {
                if (eventMessage.getEventId().equals(delivered.getEventId())) {
                    deliveredMessages.add(eventMessage);
                    break;
                }
            }
        }
        eventMessageArrayList.removeAll(deliveredMessages);
        if (!eventMessageArrayList.isEmpty()) {
            sendMessageList(eventMessageArrayList);
        } else {
            inEventSendingProcess = false;
        }
    }

    /**
     * Sends a copy with duplicates and nulls removed, so the request body is separate from the
     * live queue that sendMessage keeps appending to.
     */
    private void sendMessageList(List<EventMessage> argEventList) {
        if(!NetworkChecker.haveNetworkConnection(context)) {
            inEventSendingProcess = false;
            return;
        }
        inEventSendingProcess = true;
        List<EventMessage> eventMessageList = removeDuplicates(new ArrayList<EventMessage>(argEventList));
        PriteNixApiService.getPriteNixEventService(url).sendEventMessage(url, eventMessageList).enqueue(new Callback<SuccessfulServerResponse>() {
            @Override
            public void onResponse(Call<SuccessfulServerResponse> call, Response<SuccessfulServerResponse> response) {
                if (response.isSuccessful()) {
                    removeDeliveredEvents(response.body().getItems());
                } else {
                    inEventSendingProcess = false;
                }
            }

            @Override
            public void onFailure(Call<SuccessfulServerResponse> call, Throwable t) {
                inEventSendingProcess = false;
            }
        });
    }

    public synchronized void clearEventMessageArrayList() {
        eventMessageArrayList.clear();
    }

    public boolean isInEventSendingProcess() {
        return inEventSendingProcess;
    }

    /**
     * Keeps the first occurrence of each element in its original order, as judged by equals, and
     * removes nulls. The given list is changed and returned; for example [a, b, a, null] becomes
     * [a, b].
     */
    public <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {
        Set<T> set = new LinkedHashSet<T>(list);
        list.clear();
        list.addAll(set);
        list.removeAll(Collections.singleton(null));
        return list;
    }

    public synchronized void sendMessage(EventMessage eventMessage) {
        // A null message is not queued, but the call can still start sending events that are
        // already waiting.
        if (eventMessage != null) {
            eventMessageArrayList.add(eventMessage);
        }
        if (!inEventSendingProcess && !eventMessageArrayList.isEmpty()) {
            sendMessageList(eventMessageArrayList);
        }
    }
}
