package com.milavia.app.howdymodiphotoframes.i;

import f.x;

import j.m;
import gson.converter.a_2;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Each call builds a fresh client and service; nothing is shared or cached between calls.
     */
    public static <S extends Object> S createService(Class<S> serviceClass, String baseUrl) {
        x.b_2 httpClient = new x.b_2();
        // Connections go direct, ignoring any system proxy.
        httpClient.a(Proxy.NO_PROXY);
        httpClient.a(30L, TimeUnit.SECONDS);
        httpClient.b(30L, TimeUnit.SECONDS);
        httpClient.c(30L, TimeUnit.SECONDS);

        x client = httpClient.a();
        m.b_2 builder = new m.b_2()
                .a(baseUrl)
                .a(a_2.a())
                .a(client);

        m retrofit = builder.a();
        return retrofit.a(serviceClass);
    }


}
