package core.shared.events;

import com.prinorix.network.content.DumpHeadersContent;

/**
 * Posted when the dump-headers request has answered; its content is null when it failed.
 */
public class DumpHeadersLoadedEvent {

    /**
     * Null when the request failed or its answer could not be read.
     */
    public final DumpHeadersContent content;

    public DumpHeadersLoadedEvent(DumpHeadersContent content) {
        this.content = content;
    }
}
