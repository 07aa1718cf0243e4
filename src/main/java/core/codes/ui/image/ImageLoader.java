package core.codes.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.britezo.live.R;

import app.core.cache.MediaCache;

import java.io.IOException;

import java8.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images into views from their URLs, through the media cache; a view shows the placeholder
 * until its image has loaded, and keeps it when the image fails.
 */
public class ImageLoader {

    private final OkHttpClient http = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediaCache cache;

    public ImageLoader(MediaCache cache) {
        this.cache = cache;
    }

    public void load(String url, ImageView view) {
        loadWithPlaceholder(url, view, R.drawable.placeholder_thumbnail);
    }

    /**
     * Without a URL, the view keeps the placeholder.
     */
    public void loadWithPlaceholder(String url, ImageView view, int placeholder) {
        // Tagging before the load lets an answer for an earlier URL be dropped once the view has
        // been reused.
        view.setTag(R.id.image_url, url);
        view.setImageResource(placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadBitmap(url, image -> {
            // The image is shown only while the view still asks for this URL.
            if (url.equals(view.getTag(R.id.image_url))) {
                view.setImageBitmap(image);
            }
        });
    }

    /**
     * Hands the image to the consumer on the main thread, at once when it is cached.
     */
    public void loadBitmap(String url, Consumer<Bitmap> consumer) {
        // A cached image reaches the consumer at once, on the caller's thread.
        Bitmap cached = cache.get(url);
        if (cached != null) {
            consumer.accept(cached);
            return;
        }
        http.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            // A failed call leaves the placeholder, and the consumer is never called.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status other than success, or a body that does not decode, gives null, and
                // nothing is then cached or delivered.
                Bitmap image = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.close();
                if (image != null) {
                    cache.put(url, image);
                    // Posted because OkHttp answers on its own threads.
                    mainHandler.post(() -> consumer.accept(image));
                }
            }
        });
    }

    /**
     * Drops the loads still under way.
     */
    public void stop() {
        // Cancels every call of this client, so consumers of the dropped loads are never called.
        http.dispatcher().cancelAll();
    }
}
