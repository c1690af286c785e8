/*
 * Builds one shared OkHttpClient lazily, timeouts in seconds, with redirects off so 3xx responses
 * reach callers.
 */
package com.tortevio.aquarius_http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

abstract class HttpClientProvider {

    private static OkHttpClient httpClient;

    /**
     * Synchronized so only one client is created; arguments after the first call are ignored.
     */
    static synchronized OkHttpClient getHttpClient(int connectTimeout, int responseTimeout) {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            httpClient = builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(responseTimeout, TimeUnit.SECONDS)
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build();
        }
        return httpClient;
    }
}
