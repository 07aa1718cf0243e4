package core.common.network;

import java.io.Serializable;

/**
 * The error that the server answers a failed request with.
 */
public class ErrorResponse implements Serializable {

    /**
     * There is no setter; the message is set only when the error body is read.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
