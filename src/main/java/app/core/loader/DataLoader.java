/*
 * Passes a section's request to the app's content loader, starting at the given index, so the
 * loaded page reaches the caller's callback rather than a return value.
 */
package app.core.loader;

import com.prinorix.app.App;
import com.prinorix.entity.CODESObject;

import app.codes.api.ContentLoader;
import app.codes.api.ResultCallback;
import app.core.config.model.Section;

/**
 * Loads a section's content, a page at a time.
 */
public class DataLoader {

    public void load(Section section, int startIndex, ResultCallback<CODESObject> callback) {
        App.instance.services.contentLoader.load(section.getRequest(), new ContentLoader.Options(startIndex, 0), callback);
    }
}
