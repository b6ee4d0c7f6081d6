// Stand-in for com.tencent.mmkv.MMKV (its native code does not load on the JVM), backed by Android SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * A small key-value store with the members this app calls. Values live in one SharedPreferences
 * file obtained from the context given to {@link #initialize(Context)}, so they persist across
 * app restarts. Reads convert between number types, as the store is typeless to its callers.
 */
public final class MMKV {

    private static final String FILE_NAME = "mmkv_default";

    private static MMKV defaultInstance;
    private static String rootDir;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Opens the default store in the application's data directory and returns its root path. */
    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        defaultInstance = new MMKV(prefs);
        rootDir = new File(app.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
        return rootDir;
    }

    /** The default store, or null before {@link #initialize(Context)} has run. */
    public static synchronized MMKV defaultMMKV() {
        return defaultInstance;
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        return prefs.edit().putString(key, value).commit();
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public long decodeLong(String key) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
                return 0L;
            }
        }
        return 0L;
    }

    /** The stored string, or null when the key holds nothing. Numbers and booleans read as text. */
    public String decodeString(String key) {
        Object value = prefs.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
