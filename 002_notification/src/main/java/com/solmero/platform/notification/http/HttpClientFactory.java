package com.solmero.platform.notification.http;

import com.solmero.platform.notification.config.ClientInit;
import com.solmero.platform.notification.interceptor.OkHttpHeaderInterceptor;

import okhttp3.OkHttpClient;

/**
 * Makes the OkHttp client of every notification client, with the SDK headers added to each
 * request. The client name is taken from ClientInit when the client is made.
 */
public class HttpClientFactory {

    public static OkHttpClient createOkHttp() {
        return new OkHttpClient.Builder()
                .addInterceptor(new OkHttpHeaderInterceptor(ClientInit.getClient()))
                .build();
    }
}
