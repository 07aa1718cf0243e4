/*
 * Stand-in for Firebase Installations (firebase-installations is in no registry here), a sign-in
 * service: the installation has a random id for the process, and an auth token that lasts an hour
 * and is made anew when one is forced.
 */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class FirebaseInstallations {

    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private final String id = UUID.randomUUID().toString();
    private InstallationTokenResult token;

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (forceRefresh || token == null || token.getTokenExpirationTimestamp() < System.currentTimeMillis()) {
            token = new InstallationTokenResult(UUID.randomUUID().toString(), System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1));
        }
        return Tasks.forResult(token);
    }
}
