package core.common.network;

import java.io.Serializable;

/**
 * The error a content response carries instead of content.
 */
public class ErrorDetails implements Serializable {

    /**
     * There are no setters; the fields are set only when a response is read.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
