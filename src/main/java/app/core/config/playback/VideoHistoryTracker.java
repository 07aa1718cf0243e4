package app.core.config.playback;

import android.net.Uri;

import com.britezo.live.R;
import com.google.gson.JsonObject;
import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Video;
import com.prinorix.entity.cues.RequestDefinition;

import app.codes.model.util.VideoSizeUtils;
import app.core.api.ResponseHandler;
import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import app.core.config.OptionsRegistry;
import app.core.config.model.Endpoint;
import app.core.config.model.Section;
import app.core.ui.JumpResultHandler;
import app.core.ui.util.DisplayUtils;
import app.core.ui.web.WebViewFragment;

import java.util.ArrayDeque;
import java.util.Deque;

import timber.log.Timber;

/**
 * The app's routing and its history: links of the form "key://value", such as "section://0", and
 * the content opened through them. Links open on the main screen that the observer follows; what
 * comes before it has resumed waits for restore.
 */
public final class VideoHistoryTracker {

    /**
     * Static, so it outlives screens. push adds at the head, so the newest entry comes first.
     * ArrayDeque rejects null entries.
     */
    private static final Deque<Object> history = new ArrayDeque<>();
    private static String deepLink;
    /**
     * Only the last waiting link or content is kept; a newer one replaces it.
     */
    private static Object pending;
    private static PlaybackObserver observer;
    private static boolean autoOpening;

    private VideoHistoryTracker() {}

    public static Uri buildUri(String key) {
        return Uri.parse(key + "://");
    }

    /**
     * The link the app was opened with, which the main screen opens once it has started.
     */
    public static void setDeepLink(String link) {
        deepLink = link;
    }

    public static void setObserver(PlaybackObserver playbackObserver) {
        observer = playbackObserver;
    }

    public static Deque<Object> getHistory() {
        return history;
    }

    public static void addEntry(String entry) {
        // Recorded without opening anything.
        history.push(entry);
    }

    public static boolean isEmpty() {
        // True only when nothing has been recorded and nothing waits to open.
        return history.isEmpty() && deepLink == null && pending == null;
    }

    public static void clear() {
        history.clear();
        deepLink = null;
        pending = null;
    }

    public static boolean isAutoOpening() {
        return autoOpening;
    }

    public static void setAutoOpening(boolean opening) {
        autoOpening = opening;
    }

    public static void openByKey(String key, String value) {
        openLink(key + "://" + value);
    }

    public static void openContent(CODESContentObject content) {
        if (observer == null || observer.activity == null) {
            // Remembered for restore, and not added to history until it opens.
            pending = content;
            return;
        }
        history.push(content);
        observer.activity.sectionViewModel.contentRequest.setValue(content);
    }

    /**
     * Opens a video that was chosen after another ended, on the main screen once it is back.
     */
    public static void record(Video video) {
        openContent(video);
    }

    /**
     * "section://id" selects a section, "item://id" opens that content object, "request://" runs
     * the request it describes and shows the answer, and a web link opens in the app's web view.
     */
    public static void openLink(String link) {
        if (observer == null || observer.activity == null) {
            pending = link;
            return;
        }
        // Pushed before routing, so links with no route are in the history too.
        history.push(link);
        Uri uri = Uri.parse(link);
        String key = uri.getScheme();
        String value = link.substring(link.indexOf("://") + 3);
        if ("section".equals(key)) {
            // Every section with that id is selected, not only the first; no match selects
            // nothing.
            for (Section section : OptionsRegistry.getSections()) {
                if (value.equals(section.getSection())) {
                    observer.activity.selectSection(section);
                }
            }
        } else if ("item".equals(key)) {
            ((RestApiClient) App.instance.services.api).fetchItem(value, null, new JumpResultHandler(observer.activity));
        } else if ("request".equals(key)) {
            // Percent-decoded first, since the JSON or URL arrives encoded inside the link.
            runRequest(Uri.decode(value));
        } else if ("http".equals(key) || "https".equals(key)) {
            // The whole link, scheme included, goes to the web view.
            observer.activity.replaceRootFragment(WebViewFragment.newInstance(link), true, "WebViewFragment");
        } else {
            // Other schemes are only logged, but the link stays in the history.
            Timber.w("no route for %s", link);
        }
    }

    /**
     * A request link holds a request definition ({"definition": ...}), a URL ({"url": ...}) or a
     * URL as it is; URLs without a scheme are https.
     */
    private static void runRequest(String described) {
        RestApiClient api = (RestApiClient) App.instance.services.api;
        // The screen is read when the answer arrives, so the alert goes to whichever main screen
        // is current then.
        ResponseHandler show = new ResponseHandler() {
            @Override
            public void onResponse(String body) {
                DisplayUtils.showAlert(observer.activity, R.string.request_result, body);
            }

            @Override
            public void onFailure(Exception error) {
                DisplayUtils.showAlert(observer.activity, R.string.request_result, error.getMessage());
            }
        };
        String url = described;
        // Only a value starting with "{" is read as JSON; anything else is the URL itself.
        if (described.startsWith("{")) {
            JsonObject json = VideoSizeUtils.createGson().fromJson(described, JsonObject.class);
            // A definition takes precedence over a "url" key.
            if (json.has("definition")) {
                RequestDefinition definition = VideoSizeUtils.createGson().fromJson(json.get("definition"), RequestDefinition.class);
                ApiRequest request = api.requestFactory.create(new Endpoint(definition.getEndpoint()));
                request.method = definition.getMethod();
                request.params.putAll(definition.getParameters());
                api.execute(definition.getType(), request, show);
                return;
            }
            // Without a definition, the JSON must hold a "url" string.
            url = json.get("url").getAsString();
        }
        api.executeRequest(0, url.contains("://") ? url : "https://" + url, show);
    }

    /**
     * Opens the link the app was started with, or what waited for the main screen.
     */
    public static void restore() {
        // The start-up link wins; when both are set, the pending entry is dropped.
        Object entry = deepLink != null ? deepLink : pending;
        // Cleared before opening, because openLink may store the entry as pending again if the
        // screen is still missing.
        deepLink = null;
        pending = null;
        if (entry == null) {
            return;
        }
        // Nothing here resets it; only setAutoOpening does.
        autoOpening = true;
        if (entry instanceof CODESContentObject) {
            openContent((CODESContentObject) entry);
        } else {
            openLink(entry.toString());
        }
    }
}
