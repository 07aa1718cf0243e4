package app.core.api.request;

import android.net.Uri;

import app.core.config.model.Endpoint;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the content server, built from an endpoint; its parameters go into the query of
 * a GET and into the form body of other methods.
 */
public class ApiRequest {

    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    public String url;
    public String method;

    public ApiRequest(String baseUrl, Endpoint endpoint, Map<String, String> headers) {
        String path = endpoint.getEndpoint();
        // A path with a scheme is used as is; otherwise one slash joins it to the base, so "api"
        // and "/api" both give baseUrl + "/api".
        this.url = path.contains("://") ? path : baseUrl + (path.startsWith("/") ? "" : "/") + path;
        this.method = endpoint.getMethod();
        // Endpoint parameters go in first, so a caller's later put overrides them.
        this.params.putAll(endpoint.getParameters());
        this.headers.putAll(headers);
    }

    public ApiRequest(String url, String method, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.headers.putAll(headers);
    }

    public Uri buildUrl() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Other methods leave the URL bare; their parameters go into the body.
        if ("GET".equalsIgnoreCase(method)) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }
}
