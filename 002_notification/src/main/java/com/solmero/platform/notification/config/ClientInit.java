/*
 * Holds a static, unsynchronized client name, defaulting to "UNKNOW", plus the SDK version string
 * that the header interceptor sends.
 */
package com.solmero.platform.notification.config;

public final class ClientInit {

    public final static String SDK_VERSION = "1.0.3";
    private static String clientName = "UNKNOW";

    public static void setClient(final String client) {
        clientName = client;
    }

    public static String getClient() {
        return clientName;
    }
}
