/*
 * Carries the cellphones and the literal text of a content SMS.
 */
package com.solmero.platform.notification.sms;

import java.util.Set;

import lombok.Data;

@Data
public class SendSmsContentRequest {
    private Set<String> cellphones;
    private String content;

}
