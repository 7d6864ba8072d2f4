package lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置存取
 */
public final class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        // MODE_PRIVATE: only this app reads the file.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        // commit writes synchronously, so every put here blocks on disk.
        prefs.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * 0 when the key is absent.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
}
