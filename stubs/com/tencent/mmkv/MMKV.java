// Stand-in for com.tencent.mmkv.MMKV (its native code does not load on the JVM), backed by Android SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * A small key-value store with the members this app calls. Values live in one SharedPreferences
 * file obtained from the context given to {@link #initialize(Context)}, so they persist across
 * app restarts.
 */
public final class MMKV {

    private static final String FILE_NAME = "mmkv_default";

    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Opens the default store in the application's data directory and returns its root path. */
    public static synchronized String initialize(Context context) {
        defaultInstance = new MMKV(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
        return new File(context.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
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
        return prefs.edit().putString(key, value).commit();
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long decodeLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /** The stored string, or null when the key holds nothing. */
    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
