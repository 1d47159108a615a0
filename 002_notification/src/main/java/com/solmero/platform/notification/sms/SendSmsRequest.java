/*
 * Carries the JSON body for a template SMS: recipient numbers, template name and its parameters.
 */
package com.solmero.platform.notification.sms;

import java.util.Map;
import java.util.Set;

import lombok.Data;

@Data
public class SendSmsRequest {
    private Set<String> cellphones;
    private String templateName;
    private Map<String, String> params;

}
