/*
 * Once registered with a Gson instance, it wraps the adapter Gson would otherwise use for any
 * Preprocessable type, so each parsed object gets its preprocess call right after it is read.
 * Writing passes straight through to that adapter.
 */
package core.common.network.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import core.common.network.Preprocessable;

import java.io.IOException;

/**
 * Calls preprocess on each Preprocessable object that Gson has read.
 */
public class PreprocessableTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory doesn't handle the type, so every other type
        // keeps its usual adapter.
        if (!Preprocessable.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the wrapper delegates to the next adapter
        // instead of finding itself and recursing.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                // A JSON null reads as null and is returned without preprocessing.
                if (value != null) {
                    ((Preprocessable) value).preprocess();
                }
                return value;
            }
        };
    }
}
