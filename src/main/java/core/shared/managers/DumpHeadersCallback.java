package core.shared.managers;

import com.prinorix.app.App;
import com.prinorix.network.content.DumpHeadersContent;

import core.shared.events.DumpHeadersLoadedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the viewer's country from the dump-headers answer, and announces the answer; null when
 * the request failed.
 */
public final class DumpHeadersCallback {

    public static final DumpHeadersCallback INSTANCE = new DumpHeadersCallback();

    private DumpHeadersCallback() {}

    public void onDumpHeaders(DumpHeadersContent content) {
        // Without headers, the country code keeps its earlier value.
        if (content != null && content.getHeaders() != null) {
            App.instance.countryCode = content.getHeaders().getViewerCountry();
        }
        // Posted for null too, so each call announces an answer.
        EventBus.getDefault().post(new DumpHeadersLoadedEvent(content));
    }
}
