package app.core.config.model;

/**
 * A named request of the configuration; the API client serves it as an endpoint.
 */
public class RequestConfig extends Endpoint {
}
