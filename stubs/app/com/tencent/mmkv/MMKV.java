package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the MMKV key-value store, whose native library cannot load on the JVM. It keeps the
 * same calls over one SharedPreferences file of the context given to initialize.
 */
public class MMKV {

    private static Context context;
    private static MMKV defaultInstance;

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * Hands out the instance even before initialize, so in this stub only the first read or write
     * throws. MMKV itself throws from defaultMMKV when initialize has not run.
     */
    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) defaultInstance = new MMKV();
        return defaultInstance;
    }

    /** Looked up on each call, so the instance follows the context of the latest initialize. */
    private SharedPreferences prefs() {
        if (context == null) throw new IllegalStateException("MMKV.initialize(Context) has not been called");
        return context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public Object get(String key) {
        return prefs().getAll().get(key);
    }

    public String[] allKeys() {
        return prefs().getAll().keySet().toArray(new String[0]);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean putString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean putInt(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean putFloat(String key, float value) {
        return prefs().edit().putFloat(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }
}
