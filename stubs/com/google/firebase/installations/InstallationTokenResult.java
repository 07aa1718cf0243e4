/*
 * Stand-in for Firebase Installations' InstallationTokenResult (firebase-installations is in no
 * registry here): an installation's auth token and when it expires.
 */
package com.google.firebase.installations;

public class InstallationTokenResult {

    private final String token;
    private final long tokenExpirationTimestamp;

    InstallationTokenResult(String token, long tokenExpirationTimestamp) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
    }

    public String getToken() {
        return token;
    }

    public long getTokenExpirationTimestamp() {
        return tokenExpirationTimestamp;
    }
}
