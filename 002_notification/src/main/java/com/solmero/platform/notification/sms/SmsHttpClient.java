/*
 * Wraps a Retrofit interface that POSTs SMS requests as JSON to two endpoints under a base URL,
 * passing an access key as a query parameter. Each public method builds a call and hands it to
 * ResponseResultParser, which executes it and turns the raw body into a ResponseMsg.
 */
package com.solmero.platform.notification.sms;

import com.solmero.platform.notification.http.HttpClientFactory;
import com.solmero.platform.notification.http.ResponseMsg;
import com.solmero.platform.notification.http.ResponseResultParser;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SmsHttpClient {

    private interface SmsClient {
        @POST("sms")
        Call<ResponseBody> send(@Query("key") String key, @Body SendSmsRequest request);
        
        @POST("sms_content")
        Call<ResponseBody> sendContent(@Query("key") String key, @Body SendSmsContentRequest request);
    }

    private SmsClient client;

    public SmsHttpClient(String baseUrl) {
        // Retrofit's builder throws if the base URL has a path that does not end in '/'; both
        // endpoint paths resolve relative to it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(HttpClientFactory.createOkHttp())
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create()).build();
        
        client = retrofit.create(SmsClient.class);
    }

    public ResponseMsg<String> send(String key, SendSmsRequest request) {
        // The call is only built here; the parser is what executes it.
        Call<ResponseBody> call = client.send(key, request);
        return ResponseResultParser.executeAndParseSmsResult(call);
    }
    
    public ResponseMsg<String> sendContent(String key, SendSmsContentRequest request) {
        Call<ResponseBody> call = client.sendContent(key, request);
        return ResponseResultParser.executeAndParseSmsResult(call);
    }
}
