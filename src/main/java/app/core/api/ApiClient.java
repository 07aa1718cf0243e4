package app.core.api;

/**
 * The content server's client as the service container holds it; RestApiClient is the one in use.
 */
public interface ApiClient {
}
