package com.milavia.app.howdymodiphotoframes.util;

import android.content.Context;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application under Robolectric (it picks Test + the manifest's class by name). The JVM says it is
 * not Dalvik, so Retrofit would call back on OkHttp's threads; on a device it calls back on the main
 * thread, as the screens expect.
 */
public class TestSBApp extends SBApp {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * FileProvider keeps its roots in a static cache, but each Robolectric test has its own storage
     * folders: the cache is emptied before the app's FileProvider is attached, as in a new process.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
