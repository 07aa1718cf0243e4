/*
 * Stand-in for MobileAppTracker's MATEvent (the discontinued Tune SDK, in no registry here): a
 * named event to measure.
 */
package com.mobileapptracker;

public class MATEvent {

    public final String name;

    public MATEvent(String name) {
        this.name = name;
    }
}
