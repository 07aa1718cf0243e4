package app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinorix.app.App;

/**
 * The app's stored settings and state.
 */
public final class Preferences {

    private Preferences() {}

    public static SharedPreferences getPreferences() {
        return App.instance.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
