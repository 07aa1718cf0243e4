/*
 * Implementation of NodleManager whose lifecycle and identifier methods all ignore their input.
 * Only construction has an effect: it writes an info log through Timber.
 */
package com.prinorix.feature.nodle;

import android.content.Context;

import core.common.nodle.NodleManager;

import timber.log.Timber;

/**
 * No-op stub of the nodle manager.
 */
public class NodleManagerStub implements NodleManager {

    public NodleManagerStub() {
        Timber.i("Initialized");
    }

    @Override
    public void initialize(final Context context) {

    }

    @Override
    public void setIdentifier(String identifier) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
