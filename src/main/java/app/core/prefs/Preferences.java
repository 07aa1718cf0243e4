package app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinorix.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's stored settings and state.
 */
public final class Preferences {

    public static final Gson gson = new Gson();

    private Preferences() {}

    public static SharedPreferences getPreferences() {
        // One private file named "preferences". Android returns the same instance on every call,
        // so reads see earlier writes.
        return App.instance.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the value can be read at once.
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Null until the opt-out question has been answered; "" when the user kept data collection.
     */
    public static String getParentsEmail() {
        return getString("parentsEmailAddress", null);
    }

    /**
     * Drops the content kept from before: the cached images and the local lists' loaded state.
     */
    public static void invalidateContent() {
        App.instance.services.mediaCache.clear();
        App.instance.services.localContentManager.cleanupLocalContent();
    }

    /**
     * True until the first start has been recorded.
     */
    public static boolean isFirstLaunch() {
        // A missing key counts as the first launch.
        return getPreferences().getBoolean("param_first_launch", true);
    }

    /**
     * The settings each SDK gets from the content server, by SDK name.
     */
    public static Map<String, Map<String, String>> getSdkHeaders() {
        // With nothing stored, "{}" reads as an empty map of SDK names to header maps.
        return gson.fromJson(getString("sdk_headers", "{}"), new TypeToken<HashMap<String, Map<String, String>>>() {}.getType());
    }

    public static void setSdkHeaders(Map<String, Map<String, String>> headers) {
        // Stored as JSON text, which getSdkHeaders reads back.
        putString("sdk_headers", gson.toJson(headers));
    }

    /**
     * The push token last registered with the server; "" when there is none.
     */
    public static String getStoredFcmToken() {
        return getString("fcm_token", "");
    }

    /**
     * The app's installation id, once it is known; "" before.
     */
    public static String getDeviceId() {
        return getString("installation_id", "");
    }
}
