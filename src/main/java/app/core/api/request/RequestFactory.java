package app.core.api.request;

import app.core.api.ApiEnvironment;
import app.core.config.OptionsRegistry;
import app.core.config.model.Endpoint;

/**
 * Builds requests on the environment's base URL, with the app's headers.
 */
public class RequestFactory {

    private final ApiEnvironment environment;

    public RequestFactory(ApiEnvironment environment) {
        this.environment = environment;
    }

    public ApiRequest create(Endpoint endpoint) {
        // baseUrl is read at each call, so a changed value applies to later requests.
        return new ApiRequest(environment.baseUrl, endpoint, OptionsRegistry.getHeaders());
    }
}
