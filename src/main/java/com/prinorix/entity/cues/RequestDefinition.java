/*
 * RequestSpec whose parameters arrive as JSON elements and leave as strings. getParameters
 * flattens them through parseValue and passes the result to VideoSizeUtils.validate. Headers are
 * always empty, the extended parameters are the file parameters, and isValid always reports true.
 */
package com.prinorix.entity.cues;

import core.codes.data.request.RequestSpec;
import app.codes.model.util.VideoSizeUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import java8.util.stream.Collector;
import java8.util.stream.Collectors;
import java8.util.stream.Stream;

import shared.util.streams.Streams;

public final class RequestDefinition implements RequestSpec {

    private Boolean authenticated;
    private String endpoint;
    private Map<String, String> fileParameters;
    private Boolean localStore;
    private String method;
    private Map<String, JsonElement> parameters;
    private String style;
    private String title;
    private String type;

    /**
     * A JSON primitive gives its plain text, so the string "abc" gives abc and the number 5 gives
     * "5". Arrays, objects and JsonNull give their JSON text, such as [1,2] or null. A null
     * element throws NullPointerException.
     */
    private String parseValue(JsonElement jsonElement) {
        Objects.requireNonNull(jsonElement);
        return jsonElement instanceof JsonPrimitive ? jsonElement.getAsString() : jsonElement.toString();
    }

    public Boolean getAuthenticated() {
        return this.authenticated;
    }

    @Override
    public String getEndpoint() {
        return this.endpoint;
    }

    @Override
    public Map<String, String> getExtendedParameters() {
        // Returns the same map as getFileParameters, which may be null.
        return this.fileParameters;
    }

    public Map<String, String> getFileParameters() {
        return this.fileParameters;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public Boolean getLocalStore() {
        return this.localStore;
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    // Flattens the JSON parameter values to strings.
    @Override
    public Map<String, String> getParameters() {
        // A request with no parameters has none to flatten.
        Stream<Map.Entry<String, JsonElement>> stream = Streams.fromIterable(this.parameters == null ? Collections.<String, JsonElement>emptyMap().entrySet() : this.parameters.entrySet());
        // Builds a new map on every call, so edits to the result do not reach the stored
        // parameters.
        Collector<Map.Entry<String, JsonElement>, ?, Map<String, String>> collector = Collectors.toMap(Map.Entry::getKey, (Map.Entry<String, JsonElement> entry) -> parseValue(entry.getValue()));
        Map map = stream.collect(collector);
        // Validation sees the flattened strings, not the JSON elements.
        VideoSizeUtils.validate(map);
        return map;
    }

    public String getStyle() {
        return this.style;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
