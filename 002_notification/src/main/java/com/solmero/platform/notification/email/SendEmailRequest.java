package com.solmero.platform.notification.email;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class SendEmailRequest {
    private String from;
    private String fromName;
    private String to;
    private String cc;
    private String bcc;
    private String subject;
    private String text;
    /**
     * Attachments, file name to content; empty for an email with no attachment.
     */
    private Map<String, InputStream> files = new HashMap<>();

}
