/*
 * Sends an email as one multipart POST to the "email" path under a given base URL, with the key
 * passed as a query parameter. The constructor builds a Retrofit proxy over an OkHttp client from
 * HttpClientFactory and uses a scalars converter, so the plain string fields go out as text parts.
 * send turns each attachment stream into an in-memory form part. It then calls the proxy and hands
 * the call to ResponseResultParser, which runs it and reads the reply.
 */
package com.solmero.platform.notification.email;

import com.solmero.platform.notification.http.HttpClientFactory;
import com.solmero.platform.notification.http.ResponseMsg;
import com.solmero.platform.notification.http.ResponseResultParser;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class EmailHttpClient {
    private static final Logger log = LoggerFactory.getLogger(EmailHttpClient.class);

    private EmailClient client;

    public EmailHttpClient(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(HttpClientFactory.createOkHttp())
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        client = retrofit.create(EmailClient.class);
    }

    /**
     * Returns null instead of throwing when reading an attachment or building the call fails, and
     * logs the exception. An HTTP error status is not an exception here: it comes back as a
     * ResponseMsg carrying that code.
     */
    public ResponseMsg<String> send(String key, SendEmailRequest request) {
        try {
            Set<MultipartBody.Part> files = new HashSet<>();
            // Each attachment stream is read fully into memory. Every part uses the form name
            // "file", with the map key as its file name. The HashSet keeps no order among
            // attachments.
            for (Map.Entry<String, InputStream> file : request.getFiles().entrySet()) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                        IOUtils.toByteArray(file.getValue()));
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getKey(), requestFile);
                files.add(body);
            }

            Call<ResponseBody> call = client.send(key,
                    request.getFrom(), request.getFromName(), request.getTo(),
                    request.getCc(), request.getBcc(),
                    request.getSubject(), request.getText(), files);
            return ResponseResultParser.executeAndParseEmailResult(call);

        } catch (Exception ex) {
            log.warn("send email error.", ex);
            return null;
        }
    }

    private interface EmailClient {
        @Multipart
        @POST("email")
        Call<ResponseBody> send(
                @Query("key") String key,
                @Part("from") String from,
                @Part("fromName") String fromName,
                @Part("to") String to,
                @Part("cc") String cc,
                @Part("bcc") String bcc,
                @Part("subject") String subject,
                @Part("text") String text,
                @Part Set<MultipartBody.Part> files
        );
    }
}
