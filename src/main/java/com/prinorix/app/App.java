/*
 * Publishes itself through the static instance, then loads the options and builds the service
 * container, so other code reaches both through App.instance.
 */
package com.prinorix.app;

import android.app.Application;

import app.core.common.services.ServiceLocator;
import app.core.config.OptionsRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The application: holds the service container and the start-up state that the screens share.
 */
public class App extends Application {

    public static App instance;

    public ServiceLocator services;

    public final AtomicBoolean initialized = new AtomicBoolean();
    public boolean firstStart = true;
    public boolean splashShown;
    public boolean initialConfigHandled;
    public String partner;
    public String countryCode;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the options and services load, so start-up code can already reach
        // App.instance.
        instance = this;
        OptionsRegistry.load(this);
        services = new ServiceLocator(this);
    }

    public String getCountryCode() {
        return countryCode;
    }
}
