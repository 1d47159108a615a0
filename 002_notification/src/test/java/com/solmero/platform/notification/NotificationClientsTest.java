/*
 * Checks, for each notification client, the method, path, headers and body it sends, and how it
 * turns replies into results. A fresh MockWebServer in each test records the requests.
 * replyOkAndTake queues one 200 reply, runs the send and returns the recorded request for the
 * assertions. Push message maps come from the two builders, and the Android one is shared through
 * androidPush.
 */
package com.solmero.platform.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solmero.platform.notification.config.ClientInit;
import com.solmero.platform.notification.email.EmailHttpClient;
import com.solmero.platform.notification.email.SendEmailRequest;
import com.solmero.platform.notification.http.ResponseMsg;
import com.solmero.platform.notification.push.AndroidPushRequestBuilder;
import com.solmero.platform.notification.push.AndroidPushRequestBuilder.AfterOpen;
import com.solmero.platform.notification.push.AndroidPushRequestBuilder.DisplayType;
import com.solmero.platform.notification.push.IosPushRequestBuilder;
import com.solmero.platform.notification.push.PushHttpClient;
import com.solmero.platform.notification.push.PushType;
import com.solmero.platform.notification.sms.SendSmsContentRequest;
import com.solmero.platform.notification.sms.SendSmsRequest;
import com.solmero.platform.notification.sms.SmsHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sends through each client to a MockWebServer and reads back what the client sent.
 */
class NotificationClientsTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private MockWebServer server;
    private String baseUrl;

    @BeforeEach
    void start() throws IOException {
        // Set before any client is built: HttpClientFactory reads the name only when it makes the
        // OkHttp client, so a client made earlier would carry the old name.
        ClientInit.setClient("notification-test");
        server = new MockWebServer();
        server.start();
        // The base URL ends in /api/, so the recorded paths show endpoints such as /api/sms and
        // /api/email.
        baseUrl = server.url("/api/").toString();
    }

    @AfterEach
    void stop() throws IOException {
        server.shutdown();
    }

    private RecordedRequest replyOkAndTake(Runnable send) throws InterruptedException {
        // The reply is queued before sending because the server answers from its queue.
        // takeRequest then blocks until the client's request has arrived.
        server.enqueue(new MockResponse().setBody("ok"));
        send.run();
        return server.takeRequest();
    }

    private static JsonNode json(RecordedRequest request) throws IOException {
        // Reading the body drains the recorded buffer, so each request can be parsed only once.
        return MAPPER.readTree(request.getBody().readUtf8());
    }

    private static Map<String, Object> androidPush() {
        // A unicast notification to one device, with one extra entry and a send cap of 100; the
        // push tests check where each of these lands in the nested JSON.
        return new AndroidPushRequestBuilder(PushType.unicast, DisplayType.notification, "ticker", "title", "text",
                AfterOpen.go_app).devices(Collections.singleton("device-1"))
                .extra(Collections.singletonMap("orderId", "42")).maxSendNum(100).build();
    }

    @Test
    void smsByTemplatePostsCellphonesTemplateAndParams() throws Exception {
        SendSmsRequest sms = new SendSmsRequest();
        sms.setCellphones(Collections.singleton("13800000000"));
        sms.setTemplateName("register_code");
        sms.setParams(Collections.singletonMap("code", "123456"));
        RecordedRequest request = replyOkAndTake(() -> new SmsHttpClient(baseUrl).send("k1", sms));

        // The key travels as a query parameter, not in the body.
        assertEquals("POST /api/sms?key=k1", request.getMethod() + " " + request.getPath());
        JsonNode body = json(request);
        assertEquals("13800000000", body.get("cellphones").get(0).asText());
        assertEquals("register_code", body.get("templateName").asText());
        assertEquals("123456", body.get("params").get("code").asText());
    }

    @Test
    void smsByContentPostsCellphonesAndContent() throws Exception {
        SendSmsContentRequest sms = new SendSmsContentRequest();
        sms.setCellphones(Collections.singleton("13800000000"));
        sms.setContent("Your code is 123456.");
        RecordedRequest request = replyOkAndTake(() -> new SmsHttpClient(baseUrl).sendContent("k1", sms));

        assertEquals("POST /api/sms_content?key=k1", request.getMethod() + " " + request.getPath());
        JsonNode body = json(request);
        assertEquals("13800000000", body.get("cellphones").get(0).asText());
        assertEquals("Your code is 123456.", body.get("content").asText());
    }

    @Test
    void emailPostsMultipartWithOneFilePartPerAttachment() throws Exception {
        SendEmailRequest email = new SendEmailRequest();
        email.setTo("user@example.com");
        email.setSubject("Welcome");
        email.getFiles().put("a.txt", new ByteArrayInputStream("first".getBytes()));
        email.getFiles().put("b.txt", new ByteArrayInputStream("second".getBytes()));
        RecordedRequest request = replyOkAndTake(() -> new EmailHttpClient(baseUrl).send("k1", email));

        assertEquals("POST /api/email?key=k1", request.getMethod() + " " + request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"to\"") && body.contains("user@example.com"), body);
        assertTrue(body.contains("name=\"subject\"") && body.contains("Welcome"), body);
        // Each attachment becomes its own part named file, with its map key as the file name.
        assertTrue(body.contains("name=\"file\"; filename=\"a.txt\"") && body.contains("first"), body);
        assertTrue(body.contains("name=\"file\"; filename=\"b.txt\"") && body.contains("second"), body);

        // With no attachments the form has no file part, and the reply body ok comes back as the
        // message.
        email.getFiles().clear();
        EmailHttpClient client = new EmailHttpClient(baseUrl);
        RecordedRequest plain = replyOkAndTake(() -> assertEquals("ok", client.send("k1", email).getMsg()));
        assertFalse(plain.getBody().readUtf8().contains("filename="));
    }

    @Test
    void androidPushIsNestedAndPostedAsJson() throws Exception {
        RecordedRequest request = replyOkAndTake(
                () -> new PushHttpClient(baseUrl).send("k1", "app", androidPush()));

        // Push adds the app name beside the key in the query.
        assertEquals("POST /api/push?key=k1&appName=app", request.getMethod() + " " + request.getPath());
        JsonNode message = json(request);
        assertEquals("unicast", message.get("type").asText());
        assertEquals("device-1", message.get("devices").get(0).asText());
        // Display type, the body fields and the extra all sit under payload. Devices and type stay
        // at the top level, and the send cap goes under policy.
        JsonNode payload = message.get("payload");
        assertEquals("notification", payload.get("display_type").asText());
        assertEquals("title", payload.get("body").get("title").asText());
        assertEquals("go_app", payload.get("body").get("after_open").asText());
        assertEquals("42", payload.get("extra").get("orderId").asText());
        assertEquals(100, message.get("policy").get("max_send_num").asInt());

        PushHttpClient client = new PushHttpClient(baseUrl);
        // A null or empty message returns null without sending, so the server still counts only
        // the first request.
        assertNull(client.send("k1", "app", null));
        assertNull(client.send("k1", "app", new HashMap<>()));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    void iosPushPutsTheBodyUnderApsWithTheExtraBesideIt() {
        // No request is made here; only the map built for iOS is inspected.
        Map<String, Object> message = new IosPushRequestBuilder("hello").badge("1")
                .extra(Collections.singletonMap("orderId", "42")).build();

        Map<?, ?> payload = (Map<?, ?>) message.get("payload");
        // alert and badge go inside aps, while extra entries sit beside aps in payload.
        Map<?, ?> aps = (Map<?, ?>) payload.get("aps");
        assertEquals("hello", aps.get("alert"));
        assertEquals("1", aps.get("badge"));
        assertEquals("42", payload.get("orderId"));
    }

    @Test
    void everyRequestCarriesTheSdkVersionAndClientName() throws Exception {
        RecordedRequest request = replyOkAndTake(
                () -> new PushHttpClient(baseUrl).send("k1", "app", androidPush()));

        // Both headers come from the interceptor that the factory adds, with the name set in
        // start.
        assertEquals(ClientInit.SDK_VERSION, request.getHeader("notification-sdk-version"));
        assertEquals("notification-test", request.getHeader("notification-sdk-client"));
    }

    @Test
    void repliesBecomeCodeAndTextAndFailedConnectionsNull() throws IOException {
        SmsHttpClient client = new SmsHttpClient(baseUrl);
        SendSmsRequest sms = new SendSmsRequest();

        // A queued reply with no response code set is answered with 200.
        server.enqueue(new MockResponse().setBody("sent"));
        ResponseMsg<String> ok = client.send("k1", sms);
        assertEquals(200, ok.getCode());
        assertEquals("sent", ok.getMsg());

        server.enqueue(new MockResponse().setResponseCode(400).setBody("key is missing"));
        // A non-2xx reply does not throw: its status and error body come back in the same shape as
        // a success.
        ResponseMsg<String> refused = client.send("k1", sms);
        assertEquals(400, refused.getCode());
        assertEquals("key is missing", refused.getMsg());

        // With the server shut down the connection fails, and send returns null instead of
        // throwing.
        server.shutdown();
        assertNull(client.send("k1", sms));
    }
}
