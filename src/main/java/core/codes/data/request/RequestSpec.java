package core.codes.data.request;

import java.util.Map;

/**
 * A request that content describes: where it goes, how, and with what.
 */
public interface RequestSpec {

    String getEndpoint();

    Map<String, String> getExtendedParameters();

    Map<String, String> getHeaders();

    String getMethod();

    Map<String, String> getParameters();

    String getType();

    /**
     * Each implementation decides what makes its request valid.
     */
    boolean isValid();
}
