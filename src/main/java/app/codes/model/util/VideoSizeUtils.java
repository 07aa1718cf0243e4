/*
 * Holds the one Gson that content is parsed and stored with, and two small helpers: matching a
 * thumbnail format name without regard to case, and checking that request parameters have names.
 * The Gson gets a preprocessing factory and a factory for content objects declared by an interface
 * or an abstract class. That factory reads the "type" field to pick a concrete model class and
 * writes a value with its runtime class.
 */
package app.codes.model.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.ObjectType;

import core.common.config.format.ThumbnailFormat;
import core.common.network.json.PreprocessableTypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for the content model: its Gson, thumbnail formats and request parameters.
 */
public final class VideoSizeUtils {

    /**
     * Built once and shared, so every createGson caller gets this same instance; a Gson instance
     * can be used from several threads.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new PreprocessableTypeAdapterFactory())
            .registerTypeAdapterFactory(new ObjectTypeAdapterFactory())
            .create();

    private VideoSizeUtils() {}

    /**
     * The Gson that content is parsed and stored with: a content object declared by its interface
     * or an abstract class is read as the model class that its "type" names, and written as its
     * own class.
     */
    public static Gson createGson() {
        return GSON;
    }

    /**
     * Unknown and missing formats are widescreen.
     */
    public static ThumbnailFormat parseThumbnailFormat(String format) {
        if (!TextUtils.isEmpty(format)) {
            for (ThumbnailFormat value : ThumbnailFormat.values()) {
                // Upper-casing with Locale.US keeps the device's language from changing the
                // letters, so "square", "Square" and "SQUARE" all match the same constant name.
                if (value.name().equals(format.toUpperCase(Locale.US))) {
                    return value;
                }
            }
        }
        // Reached for null, empty or unmatched names.
        return ThumbnailFormat.WIDESCREEN;
    }

    /**
     * A request's parameters need names.
     */
    public static void validate(Map<String, String> parameters) {
        // Only the names are checked; an empty value passes, and a null name counts as empty to
        // TextUtils.isEmpty, so it throws as well.
        for (String name : parameters.keySet()) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("request parameter without a name");
            }
        }
    }

    private static final class ObjectTypeAdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            // Returning null leaves the type to Gson's other adapters: anything that is not a
            // CODESObject, and every concrete class. That is also why read below gets an ordinary
            // adapter for the concrete model and does not come back into this one.
            if (!CODESObject.class.isAssignableFrom(raw) || !(raw.isInterface() || Modifier.isAbstract(raw.getModifiers()))) {
                return null;
            }
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        // The runtime class's adapter writes all of the concrete model's fields,
                        // not only what the declared type exposes.
                        writeAs(gson, value.getClass(), value, out);
                    }
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    // The whole value is read into a tree first, because the "type" field decides
                    // the adapter and may come after other fields.
                    JsonElement json = gson.getAdapter(JsonElement.class).read(in);
                    if (json == null || json.isJsonNull()) {
                        return null;
                    }
                    JsonObject object = json.getAsJsonObject();
                    // A missing or JSON-null "type" gives a null typename, which goes to the
                    // lookup as is.
                    String typename = object.has("type") && !object.get("type").isJsonNull() ? object.get("type").getAsString() : null;
                    Class<? extends CODESObject> model = ObjectType.findModelClassByTypename(typename);
                    // An abstract class cannot be built by Gson, so parsing fails here with a
                    // JsonParseException, which RequestCallback turns into a failure.
                    if (Modifier.isAbstract(model.getModifiers())) {
                        throw new JsonParseException("no model class for content type " + typename);
                    }
                    return (T) gson.getAdapter(model).fromJsonTree(json);
                }
            };
        }

        /**
         * The unchecked cast holds because the caller passes value.getClass() as the type.
         */
        @SuppressWarnings("unchecked")
        private static <V> void writeAs(Gson gson, Class<V> type, Object value, JsonWriter out) throws IOException {
            gson.getAdapter(type).write(out, (V) value);
        }
    }
}
