package core.codes.data.request;

import java.io.Serializable;
import java.util.Map;

/**
 * The row of assets that a player's assets options request, with the parameters sent along.
 */
public class AssetsRowDefinition implements Serializable {

    /**
     * Null until set; sent along with the request for the row.
     */
    private Map<String, String> parameters;

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
