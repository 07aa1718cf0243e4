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
    private Map<String, String> extendedParameters;

    public Endpoint() {
    }

    public Endpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getMethod() {
        // A missing method means GET.
        return method == null ? "GET" : method;
    }

    public Map<String, String> getParameters() {
        // Never null. A configured map is returned as it is, so editing its entries changes this
        // endpoint. The empty fallback cannot be edited.
        return parameters == null ? Collections.emptyMap() : parameters;
    }

    /**
     * What the request needs beyond its parameters, such as an upload's part name and type.
     */
    public Map<String, String> getExtendedParameters() {
        return extendedParameters == null ? Collections.emptyMap() : extendedParameters;
    }
}
