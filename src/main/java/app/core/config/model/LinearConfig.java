package app.core.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * How linear (always-on) channels behave: the sections they open in, and whether they stay out of
 * the recently watched list.
 */
public class LinearConfig implements Serializable {

    private List<String> openSections;
    private boolean skipRecents;

    public List<String> getOpenSections() {
        // May be null when not configured; there is no empty-list fallback.
        return openSections;
    }

    public boolean isSkipRecents() {
        // False when not set.
        return skipRecents;
    }
}
