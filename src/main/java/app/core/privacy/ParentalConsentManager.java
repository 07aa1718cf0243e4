package app.core.privacy;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.prinorix.app.App;

import app.codes.model.util.VideoSizeUtils;
import app.core.api.ResponseHandler;
import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import app.core.prefs.Preferences;

/**
 * Asks the content server for the parents' consent to this device's use, by the parents' email
 * address stored in the preferences; the answer's "consent" status goes to the callback.
 */
public class ParentalConsentManager {

    /**
     * Told the consent status, or null when the request failed.
     */
    public interface Callback {
        void onConsentStatus(String status);
    }

    public void requestConsent(Activity activity, Callback callback) {
        RestApiClient api = (RestApiClient) App.instance.services.api;
        ApiRequest request = api.requestFactory.create(api.endpoints.get("parental_consent"));
        // The stored address goes as it is, whether null or "".
        request.params.put("email", Preferences.getParentsEmail());
        api.execute("parental_consent", request, new ResponseHandler() {
            @Override
            public void onResponse(String body) {
                JsonObject answer = VideoSizeUtils.createGson().fromJson(body, JsonObject.class);
                // A missing "consent" field is reported as null, the same as a failed request.
                callback.onConsentStatus(answer.has("consent") ? answer.get("consent").getAsString() : null);
            }

            @Override
            public void onFailure(Exception error) {
                // Failures reach the callback too, so callers hear back either way.
                callback.onConsentStatus(null);
            }
        });
    }
}
