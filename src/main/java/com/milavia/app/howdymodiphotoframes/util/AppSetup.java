package com.milavia.app.howdymodiphotoframes.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small preference store: cache expiry times per key, and plain int settings.
 */
public class AppSetup {

    private final SharedPreferences prefs;

    public AppSetup(Context context) {
        prefs = context.getSharedPreferences("app_setup", Context.MODE_PRIVATE);
    }

    /**
     * True when no expiry is stored for the key, or when it has passed.
     */
    public boolean isExpired(String key) {
        return System.currentTimeMillis() >= prefs.getLong("expiry_" + key, 0L);
    }

    /**
     * The key expires the given number of hours from now.
     */
    public void setExpiry(String key, float hours) {
        prefs.edit().putLong("expiry_" + key, System.currentTimeMillis() + (long) (hours * 3600000L)).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
