/*
 * Base type for ad package payloads, holding the pingback key that Gson reads from "pingback_key";
 * being Serializable lets subclasses be serialized too.
 */
package com.prinorix.entity.cues.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class AdPackage implements Serializable {

    @SerializedName("pingback_key")
    private String pingBackKey;

    public String getPingBackKey() {
        return pingBackKey;
    }

    public void setPingBackKey(String pingBackKey) {
        this.pingBackKey = pingBackKey;
    }

}
