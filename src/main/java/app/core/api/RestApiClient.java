/*
 * Sends requests to the content server with OkHttp and calls a ResponseHandler on the main thread
 * with the outcome. Requests come from configured endpoints through the inherited endpoint map and
 * request factory. A GET carries its parameters in the URL; other methods send them as a form
 * body, or an upload sends its own multipart body. Content lookups wrap their ResultCallback in a
 * RequestCallback that parses the body, while publishPost and executeRequest pass the raw body to
 * the handler.
 */
package app.core.api;

import android.os.Handler;
import android.os.Looper;

import com.britezo.BuildConfig;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.gallery.MediaItem;
import com.prinorix.entity.upload.UploadPost;

import app.codes.api.ResultCallback;
import app.codes.api.request.RequestCallback;
import app.core.api.request.ApiRequest;
import app.core.config.model.Endpoint;
import app.core.prefs.Preferences;
import core.shared.analytics.params.EventParams;
import lib.app.network.request.MultipartUpload;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * The content server's HTTP client. Requests run on OkHttp's threads; handlers are called on the
 * main thread. The base URL is the "api_url" setting, or the build's API URL without it.
 */
public class RestApiClient extends ApiEnvironment implements ApiClient {

    /**
     * One client serves every call, so connections and threads are shared among them.
     */
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Every handler call is posted through this, off OkHttp's worker threads and onto the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RestApiClient() {
        // Set once here; the request factory reads this field each time it builds a request.
        baseUrl = Preferences.getString("api_url", BuildConfig.API_URL);
    }

    public void execute(String name, ApiRequest request, ResponseHandler handler) {
        Timber.d("request %1$s: %2$s", name, request.buildUrl());
        Request.Builder builder = new Request.Builder().url(request.buildUrl().toString());
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // A GET carries its parameters in the query that buildUrl adds, so only other methods get
        // a body.
        if (!"GET".equalsIgnoreCase(request.method)) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
            // A MultipartUpload's own body replaces the form body built above, and the method is
            // upper-cased, so a configured "post" is sent as POST.
            builder.method(request.method.toUpperCase(), request instanceof MultipartUpload ? ((MultipartUpload) request).body() : body.build());
        }
        http.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors such as a lost connection or a timeout reach the handler as
                // onFailure.
                mainHandler.post(() -> handler.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread because reading it blocks; string()
                // also closes the response.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    mainHandler.post(() -> handler.onResponse(body));
                } else {
                    // A status outside 200 to 299 is a failure even with a body, which is dropped;
                    // a 404 for "item" becomes IOException "HTTP 404 for item".
                    mainHandler.post(() -> handler.onFailure(new IOException("HTTP " + response.code() + " for " + name)));
                }
            }
        });
    }

    public void executeRequest(int requestId, String url, ResponseHandler handler) {
        // A URL containing "://" is used as is, and a bare path is joined to the base URL; the
        // request id is only the name used in logs and error messages.
        Endpoint endpoint = new Endpoint(url);
        execute(String.valueOf(requestId), requestFactory.create(endpoint), handler);
    }

    /**
     * Plays and views are reported unless the user declined consent.
     */
    public boolean isTrackingEnabled() {
        // Tracking stays on until a "gdpr_consent" value of false is stored.
        return Preferences.getBoolean("gdpr_consent", true);
    }

    /**
     * An event's parameters start with the request's own.
     */
    public EventParams createEventParams(ApiRequest request) {
        return new EventParams(request.params);
    }

    /**
     * Asks the server for content to jump to; each filter that is given narrows it.
     */
    public void fetchJumpContent(String category, String type, String excludeId, String context, ResultCallback<CODESContentObject> callback) {
        Endpoint endpoint = endpoints.get("jump");
        ApiRequest request = requestFactory.create(endpoint);
        // Null filters are skipped, and a given filter replaces an endpoint parameter of the same
        // name; with only category given, the request has the endpoint's parameters plus category.
        String[][] filters = {{"category", category}, {"type", type}, {"exclude_id", excludeId}, {"context", context}};
        for (String[] filter : filters) {
            if (filter[1] != null) {
                request.params.put(filter[0], filter[1]);
            }
        }
        execute("jump", request, new RequestCallback<>(callback, endpoint));
    }

    /**
     * Publishes a post with its media file, sent as the "post" endpoint's extended parameters
     * name it.
     */
    public void publishPost(UploadPost post, ResponseHandler handler) {
        Endpoint endpoint = endpoints.get("post");
        ApiRequest target = requestFactory.create(endpoint);
        MultipartUpload upload = new MultipartUpload(target.url, target.method, target.headers);
        // The post needs at least one media item, and only the first is uploaded.
        MediaItem media = post.getMedia().get(0);
        upload.file = new File(media.getFileUri());
        // The part's mime type, part name and file name all come from the endpoint's
        // configuration.
        upload.mimeType = endpoint.getExtendedParameters().get("mime_type");
        upload.partName = endpoint.getExtendedParameters().get("name");
        upload.fileName = endpoint.getExtendedParameters().get("file_name");
        upload.params.put("message", post.getMessage());
        upload.params.put("type", post.getMediaType());
        upload.params.put("duration", String.valueOf(media.getDurationMillis()));
        if (post.getCategory() != null) {
            upload.params.put("category", post.getCategory().getId());
        }
        execute("post", upload, handler);
    }

    public void fetchItem(String id, String type, ResultCallback<CODESContentObject> callback) {
        Endpoint endpoint = endpoints.get("item");
        ApiRequest request = requestFactory.create(endpoint);
        request.params.put("id", id);
        // A null type is left out, so the endpoint's own "type" parameter, if any, is kept.
        if (type != null) {
            request.params.put("type", type);
        }
        execute("item", request, new RequestCallback<>(callback, endpoint));
    }
}
