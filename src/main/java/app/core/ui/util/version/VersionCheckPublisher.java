package app.core.ui.util.version;

import app.core.api.ApiEnvironment;
import app.core.tasks.VersionRequest;
import app.core.ui.main.RequiredVersionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The required-version check: its request, the environment its endpoint comes from, and the
 * listeners told the required version.
 */
public final class VersionCheckPublisher {

    /**
     * The only instance, since the constructor is private.
     */
    public static final VersionCheckPublisher INSTANCE = new VersionCheckPublisher();

    public final List<RequiredVersionListener> listeners = new ArrayList<>();
    public final VersionRequest request = new VersionRequest();
    public ApiEnvironment environment;

    private VersionCheckPublisher() {}

    public void publish(String requiredVersion) {
        // Iterates a copy, so a listener can remove itself or add another while it is being told.
        for (RequiredVersionListener listener : new ArrayList<>(listeners)) {
            listener.onRequiredVersion(requiredVersion);
        }
    }
}
