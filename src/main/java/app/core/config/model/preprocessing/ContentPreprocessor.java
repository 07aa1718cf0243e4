/*
 * Keeps one map of replacement values, seeded with the given headers and extended by addParam. It
 * rewrites each parameter value of an endpoint, or of a section's request when it has one,
 * replacing every "{name}" with the value stored under that name.
 */
package app.core.config.model.preprocessing;

import android.content.Context;

import app.core.config.model.Endpoint;
import app.core.config.model.PlayerOptions;
import app.core.config.model.Section;

import java.util.HashMap;
import java.util.Map;

import java8.util.Optional;

/**
 * Fills "{name}" placeholders in the configured requests' parameters with the app's headers and
 * the parameters added to it.
 */
public class ContentPreprocessor {

    private final Map<String, String> params = new HashMap<>();

    public ContentPreprocessor(Optional<PlayerOptions> options, Map<String, String> headers, Context context) {
        params.putAll(headers);
    }

    public void addParam(String name, Object value) {
        // String.valueOf turns null into "null", and a repeated name overwrites the earlier value.
        params.put(name, String.valueOf(value));
    }

    public void process(Endpoint endpoint) {
        for (Map.Entry<String, String> parameter : endpoint.getParameters().entrySet()) {
            String value = parameter.getValue();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Example: with user mapped to 7, "id={user}" becomes "id=7"; a placeholder
                // without an entry stays as written.
                value = value.replace("{" + param.getKey() + "}", param.getValue());
            }
            // Writes back into the endpoint's own map; with no parameters the empty map has no
            // entries and nothing changes.
            parameter.setValue(value);
        }
    }

    public void process(Section section) {
        if (section.getRequest() != null) {
            process(section.getRequest());
        }
    }
}
