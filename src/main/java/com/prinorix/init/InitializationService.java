package com.prinorix.init;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound by the splash while the app initializes; its executor runs the initialization away from
 * the main thread.
 */
public class InitializationService extends Service {

    /**
     * Told on the main thread when initialization is done.
     */
    public interface InitializationListener {
        void fetchDumpHeaders();
    }

    public class LocalBinder extends Binder {
        public InitializationService getService() {
            return InitializationService.this;
        }
    }

    /**
     * One thread runs tasks one at a time in submission order, so initialization steps never
     * overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Lets queued tasks finish but refuses new ones, and does not wait for them to end.
        executor.shutdown();
        super.onDestroy();
    }
}
