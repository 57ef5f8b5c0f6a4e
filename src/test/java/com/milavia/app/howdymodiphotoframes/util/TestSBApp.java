package com.milavia.app.howdymodiphotoframes.util;

import androidx.core.content.FileProvider;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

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
     * FileProvider keeps its roots in a static cache, which outlives the test that filled it; each test
     * has its own storage folders, so a later test's files would lie outside the cached roots.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
