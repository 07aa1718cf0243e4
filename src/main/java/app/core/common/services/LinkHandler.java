package app.core.common.services;

import android.content.Context;

import app.core.config.model.Section;

/**
 * Decides how a section's own link opens: the app's routing opens it, unless it is empty.
 */
public class LinkHandler {

    public boolean handleLink(Context context, Section section, boolean fromNavigation) {
        // Only the link's presence decides; context and fromNavigation do not change the answer.
        return section.getLink() != null && !section.getLink().isEmpty();
    }
}
