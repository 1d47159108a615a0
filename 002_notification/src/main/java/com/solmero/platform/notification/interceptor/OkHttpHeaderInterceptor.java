/*
 * Adds two headers to every outgoing OkHttp request: the SDK version from ClientInit and a client
 * name fixed at construction. A blank or default name only logs a warning and does not stop
 * construction.
 */
package com.solmero.platform.notification.interceptor;

import com.solmero.platform.notification.config.ClientInit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OkHttpHeaderInterceptor implements Interceptor {
    private static final Logger log = LoggerFactory.getLogger(OkHttpHeaderInterceptor.class);

    private String client = "UNKNOW";

    public OkHttpHeaderInterceptor(String clientName) {
        if(clientName == null || clientName.isEmpty() || clientName.equals("UNKNOW")){
            log.warn("-------client name is blank! Please init in ClientInit------");
        }
        client = clientName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends, so any header of the same name already on the request stays alongside
        // the new value.
        Request rq = chain.request().newBuilder()
                .addHeader("notification-sdk-version", ClientInit.SDK_VERSION)
                .addHeader("notification-sdk-client", client)
                .build();
        return chain.proceed(rq);
    }
}
