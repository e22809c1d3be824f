/*
 * Process-wide singleton over one private SharedPreferences file for analytics values. Each call
 * resolves the file through the application context, so any Context may be passed. Writes go
 * through apply().
 */
package cn.jiguang.analytics.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计用的 SharedPreferences
 */
public class PrefStore {
    private static final PrefStore instance = new PrefStore();

    public static PrefStore getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("cn.jiguang.analytics", Context.MODE_PRIVATE);
    }

    public void putLong(Context context, String key, long value) {
        // apply() updates the in-memory map at once and writes to disk later, so a read right
        // after a put already sees the new value.
        prefs(context).edit().putLong(key, value).apply();
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }
}
