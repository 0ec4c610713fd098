/*
 * Lazily created singleton over the app's private preferences file. The constructor stores the
 * file in the static preferences field, so code that uses that field directly, such as the logout
 * listeners, calls getInstance first to make sure it is set. The nested class only caches a
 * reflective lookup of Editor.apply.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.welritec.yuanyi.view.WellApplication;

import java.lang.reflect.Method;

/**
 * The app's preference file ("well"), opened once from WellApplication.appContext.
 */
public class SpUtils {
    public static SpUtils instance;
    /**
     * Null until the first getInstance call.
     */
    public static SharedPreferences preferences;

    public SpUtils() {
        preferences = WellApplication.appContext.getSharedPreferences("well", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling it at once cannot each build an instance.
     */
    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return preferences.getString(key, "");
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background and returns at once.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Editor.apply looked up by reflection; null where it is absent, and callers commit instead.
     */
    public static class SharedPreferencesCompat {
        public static Method applyMethod;

        static {
            try {
                applyMethod = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                applyMethod = null;
            }
        }
    }
}
