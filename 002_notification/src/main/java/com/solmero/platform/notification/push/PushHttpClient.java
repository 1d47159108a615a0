/*
 * Posts a push message map as a JSON body to the "push" path under a base URL, with key and
 * appName as query parameters. The constructor builds a Retrofit proxy over an OkHttp client from
 * HttpClientFactory with a Jackson converter. send runs the call through ResponseResultParser.
 */
package com.solmero.platform.notification.push;

import com.solmero.platform.notification.http.HttpClientFactory;
import com.solmero.platform.notification.http.ResponseMsg;
import com.solmero.platform.notification.http.ResponseResultParser;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PushHttpClient {
    private PushClient client;

    public PushHttpClient(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(HttpClientFactory.createOkHttp())
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();

        client = retrofit.create(PushClient.class);
    }

    public ResponseMsg<String> send(String key, String appName, Map<String, Object> request) {
        // A null or empty map sends nothing and returns null. The parser returns the same null on
        // an I/O failure, so callers cannot tell the two cases apart.
        if (request == null || request.size() == 0) {
            return null;
        }
        Call<ResponseBody> call = client.send(key, appName, request);
        return ResponseResultParser.executeAndParsePushResult(call);
    }

    private interface PushClient {
        @POST("push")
        Call<ResponseBody> send(@Query("key") String key, @Query("appName") String appName, @Body Map<String, Object> request);
    }
}
