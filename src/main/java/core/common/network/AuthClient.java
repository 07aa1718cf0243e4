package core.common.network;

import com.prinorix.app.App;

import app.core.api.ResponseHandler;
import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import app.core.user.UserManager;

/**
 * The signed-in user's side of the content server: whether there is one, and the push token
 * registered for them.
 */
public class AuthClient implements AuthProvider {

    /**
     * True when the initial configuration gave the app a current user.
     */
    public boolean isAuthenticated() {
        // Only the presence of a current user is checked.
        return UserManager.instance.currentUser != null;
    }

    /**
     * Sends the push token with the device id; "force" asks the server to register it again even
     * when it knows it.
     */
    public void registerPushToken(String token, String deviceId, boolean force, ResponseHandler callback) {
        // The locator's api must be a RestApiClient, or the cast throws.
        RestApiClient api = (RestApiClient) App.instance.services.api;
        ApiRequest request = api.requestFactory.create(api.endpoints.get("push_register"));
        request.params.put("token", token);
        request.params.put("device_id", deviceId);
        // The server receives force as "1" or "0".
        request.params.put("force", force ? "1" : "0");
        api.execute("push_register", request, callback);
    }
}
