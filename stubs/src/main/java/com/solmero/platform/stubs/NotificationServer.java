package com.solmero.platform.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the notification HTTP service, which cannot be had here. It sends nothing anywhere:
 * bound to 127.0.0.1 on the port given as its argument, it answers POST to sms, sms_content, email
 * and push under any base path. A request with no key query parameter gets 400; any other is
 * printed and answered 200 with the endpoint and the number of bytes received.
 */
public class NotificationServer {

    private static final List<String> ENDPOINTS = Arrays.asList("sms", "sms_content", "email", "push");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", NotificationServer::handle);
        server.start();
        System.out.println("notification stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        String reply = endpoint + ": received " + body.length + " bytes";
        if (!"POST".equals(exchange.getRequestMethod()) || !ENDPOINTS.contains(endpoint)) {
            status = 404;
            reply = "no such endpoint: " + exchange.getRequestMethod() + " " + path;
        } else if (query == null || !("&" + query).contains("&key=")) {
            status = 400;
            reply = "key is missing";
        } else {
            System.out.println("POST " + path + "?" + query
                    + "\nnotification-sdk-version: " + exchange.getRequestHeaders().getFirst("notification-sdk-version")
                    + "\nnotification-sdk-client: " + exchange.getRequestHeaders().getFirst("notification-sdk-client")
                    + "\n" + new String(body, StandardCharsets.UTF_8) + "\n");
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream response = exchange.getResponseBody()) {
            response.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
