package com.milavia.app.howdymodiphotoframes.util;

/**
 * The application under Robolectric (it picks Test + the manifest's class by name). The JVM says it is
 * not Dalvik, so Retrofit would call back on OkHttp's threads; on a device it calls back on the main
 * thread, as the screens expect.
 */
public class TestSBApp extends SBApp {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }
}
