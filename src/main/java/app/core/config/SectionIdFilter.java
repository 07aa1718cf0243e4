/*
 * Predicate over sections that keeps those whose id string equals the id fixed at construction.
 */
package app.core.config;

import app.core.config.model.Section;
import java8.util.function.Predicate;

/**
 * Keeps the section with the given id.
 */
public class SectionIdFilter implements Predicate<Section> {

    private final String id;

    public SectionIdFilter(String id) {
        this.id = id;
    }

    @Override
    public boolean test(Section section) {
        // A section with a null id never matches.
        return id.equals(section.getSection());
    }
}
