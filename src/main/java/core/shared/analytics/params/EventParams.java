package core.shared.analytics.params;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of an event reported to the content server; its text is their JSON object.
 */
public class EventParams {

    /**
     * Insertion order is kept, so the JSON lists the parameters in the order they were put.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public EventParams(Map<String, String> values) {
        // The given map is copied, so later changes to it do not reach these parameters.
        this.values.putAll(values);
    }

    public void put(String name, String value) {
        values.put(name, value);
    }

    @Override
    public String toString() {
        return new Gson().toJson(values);
    }
}
