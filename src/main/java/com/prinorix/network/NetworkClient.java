package com.prinorix.network;

/**
 * A client for URLs outside the content server's API, as the service container holds it.
 */
public interface NetworkClient {
}
