package app.core.config.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * A request that the configuration names: its path on the content server (or a whole URL), its
 * method and its fixed parameters.
 */
public class Endpoint implements Serializable {

    private String endpoint;
    private String method;
    private Map<String, String> parameters;

    public Endpoint() {
    }

    public Endpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getMethod() {
        return method == null ? "GET" : method;
    }

    public Map<String, String> getParameters() {
        return parameters == null ? Collections.emptyMap() : parameters;
    }
}
