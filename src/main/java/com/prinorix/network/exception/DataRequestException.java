package com.prinorix.network.exception;

/**
 * A content request that failed, or that the server answered with an error.
 */
public class DataRequestException extends Exception {

    /**
     * Keeps the underlying failure as the cause so its stack trace survives.
     */
    public DataRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
