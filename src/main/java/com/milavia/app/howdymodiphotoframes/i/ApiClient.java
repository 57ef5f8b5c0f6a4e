/*
 * Builds a Retrofit implementation of a service interface for a given base URL. Each call creates
 * a new OkHttp client that connects directly, has 30-second timeouts and parses bodies with Gson.
 */
package com.milavia.app.howdymodiphotoframes.i;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import gson.converter.GsonConverterFactory;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Ignores any system-wide proxy setting and connects straight to the server.
        httpClient.proxy(Proxy.NO_PROXY);
        httpClient.connectTimeout(30L, TimeUnit.SECONDS);
        httpClient.readTimeout(30L, TimeUnit.SECONDS);
        httpClient.writeTimeout(30L, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        // Retrofit rejects a base URL whose path does not end in a slash; endpoint paths resolve
        // against it.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);

        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }


}
