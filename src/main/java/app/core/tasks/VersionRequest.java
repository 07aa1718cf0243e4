package app.core.tasks;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the content server which app version is required.
 */
public class VersionRequest {

    public URI uri;
    private final OkHttpClient http = new OkHttpClient();

    /**
     * The required version ("required" in the answer), or null when none is.
     */
    public String fetch() throws IOException {
        // try-with-resources closes the response and its body on every path.
        try (Response response = http.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-success code becomes an IOException, which FetchRunnable logs.
                throw new IOException("HTTP " + response.code());
            }
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            // A missing "required" field means no version is required.
            return answer.has("required") ? answer.get("required").getAsString() : null;
        }
    }
}
