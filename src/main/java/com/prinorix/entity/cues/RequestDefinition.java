package com.prinorix.entity.cues;

import core.codes.data.request.RequestSpec;
import core.codes.data.request.VideoSizeUtils;

import i.l.e.p_2;
import i.l.e.t_2;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import k.c.y.a;

import l.a.k0.b2;
import l.a.k0.d0;
import l.a.k0.i_2;
import l.a.k0.n2;

/**
 * Request spec read from JSON; parameter values stay JSON elements until read.
 */
public final class RequestDefinition implements RequestSpec {

    private Boolean authenticated;
    private String endpoint;
    private Map<String, String> fileParameters;
    private Boolean localStore;
    private String method;
    private Map<String, p_2> parameters;
    private String style;
    private String title;
    private String type;

    private String parseValue(p_2 jsonElement) {
        Objects.requireNonNull(jsonElement);
        // String primitives give their raw text; any other element is serialized, so objects and
        // numbers keep their JSON form.
        return jsonElement instanceof t_2 ? jsonElement.l() : jsonElement.toString();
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
        // File parameters double as the extended parameters, so both getters return the same map.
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
        // The parameters map must be non-null here; a request with no parameters fails on this
        // line.
        n2 stream = a.D1(this.parameters.entrySet());
        i_2 collector = d0.d(Map.Entry::getKey, (Map.Entry<String, p_2> entry) -> parseValue(entry.getValue()));
        Map map = (Map) ((b2) stream).g(collector);
        // The flattened map is validated before it is returned, so each call builds and checks a
        // new map.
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
