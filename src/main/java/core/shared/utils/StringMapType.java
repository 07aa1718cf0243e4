package core.shared.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The type of a JSON object of strings by name.
 */
public class StringMapType extends TypeToken<Map<String, String>> {
}
