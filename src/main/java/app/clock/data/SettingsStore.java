package app.clock.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept across restarts. A key that was never written reads "0", so readers can
 * test contains("1") or parse an int without a null check.
 */
public class SettingsStore {
    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return prefs.getString(key, "0");
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
