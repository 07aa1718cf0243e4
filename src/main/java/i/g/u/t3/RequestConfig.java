package i.g.u.t3;

import app.core.config.model.Endpoint;

/**
 * A named request of the configuration; the API client serves it as an endpoint.
 */
public class RequestConfig extends Endpoint {
}
