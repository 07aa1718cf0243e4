package app.core.api;

import app.core.api.request.RequestFactory;
import app.core.config.model.Endpoint;

import java.util.HashMap;
import java.util.Map;

/**
 * The endpoints that the configuration names, and the factory that turns one into a request.
 */
public class ApiEnvironment {

    public final Map<String, Endpoint> endpoints = new HashMap<>();
    /**
     * Keeps this environment, so each request uses the baseUrl set when create is called.
     */
    public final RequestFactory requestFactory = new RequestFactory(this);
    public String baseUrl;
}
