/*
 * Sends one request to each endpoint that the notification clients cover and prints each result as
 * the client returns it. The requests are a template SMS, a content SMS, an email with one
 * attachment, and an Android and an iOS push under one app name. All of them go to the base URL
 * and key given as arguments, and carry the client name set first.
 */
package com.solmero.platform.example;

import com.solmero.platform.notification.config.ClientInit;
import com.solmero.platform.notification.email.EmailHttpClient;
import com.solmero.platform.notification.email.SendEmailRequest;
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
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Sends two SMS, an email with an attachment and an Android and an iOS push to the notification
 * service whose base URL and key are given as arguments, as a client application does.
 */
public class NotificationExample {

    public static void main(String[] args) {
        // Set first, because each client's OkHttp client reads this name when the client is
        // constructed.
        ClientInit.setClient("notification-example");
        String baseUrl = args[0];
        String key = args[1];
        // One number serves both SMS requests.
        Set<String> cellphones = Collections.singleton("13800000000");

        SmsHttpClient smsClient = new SmsHttpClient(baseUrl);
        SendSmsRequest sms = new SendSmsRequest();
        sms.setCellphones(cellphones);
        sms.setTemplateName("register_code");
        sms.setParams(Collections.singletonMap("code", "123456"));
        // Prints the returned ResponseMsg, or null when the connection fails, as the client test
        // shows.
        System.out.println("sms: " + smsClient.send(key, sms));

        SendSmsContentRequest content = new SendSmsContentRequest();
        content.setCellphones(cellphones);
        content.setContent("Your code is 123456.");
        System.out.println("sms content: " + smsClient.sendContent(key, content));

        SendEmailRequest email = new SendEmailRequest();
        email.setFrom("noreply@example.com");
        email.setFromName("Example");
        email.setTo("user@example.com");
        email.setSubject("Welcome");
        email.setText("The attachment says hello.");
        // The map key becomes the attachment's file name in the multipart form.
        email.getFiles().put("hello.txt", new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)));
        System.out.println("email: " + new EmailHttpClient(baseUrl).send(key, email));

        PushHttpClient pushClient = new PushHttpClient(baseUrl);
        Map<String, Object> android = new AndroidPushRequestBuilder(PushType.unicast, DisplayType.notification,
                "New message", "Welcome", "Tap to open the app.", AfterOpen.go_app)
                .devices(Collections.singleton("android-device-token")).build();
        // The app name goes in the query next to the key.
        System.out.println("android push: " + pushClient.send(key, "example-app", android));

        // The iOS builder takes the alert text in its constructor; type and devices are set by
        // chained calls before build.
        Map<String, Object> ios = new IosPushRequestBuilder("Welcome").type(PushType.unicast)
                .devices(Collections.singletonList("ios-device-token")).build();
        System.out.println("ios push: " + pushClient.send(key, "example-app", ios));
    }
}
