/*
 * Assembles the nested map for an iOS push message. The alert, badge, sound, content-available and
 * category values collect in body, which build places under payload as "aps". The extra entries
 * are copied into payload beside it as top-level keys. type and devices sit on message, and
 * schedule and limit values sit in policy, which build also attaches. build makes a new payload
 * map on each call, but message and policy are the builder's own maps.
 */
package com.solmero.platform.notification.push;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

public class IosPushRequestBuilder {

    private Map<String, Object> message = new HashMap<>();

    private Map<String, String> body = new HashMap<>();

    private Map<String, String> extra = new HashMap<>();

    private Map<String, Object> policy = new HashMap<>();


    public IosPushRequestBuilder() {
    }

    public IosPushRequestBuilder(String alert) {
        body.put("alert", alert);
    }

    public IosPushRequestBuilder alert(String alert) {
        this.body.put("alert", alert);
        return this;
    }

    public IosPushRequestBuilder badge(String badge) {
        this.body.put("badge", badge);
        return this;
    }


    public IosPushRequestBuilder type(PushType type) {
        this.message.put("type", type.name());
        return this;
    }

    public IosPushRequestBuilder sound(String sound) {
        this.body.put("sound", sound);
        return this;
    }

    public IosPushRequestBuilder contentAvailable(String contentAvailable) {
        this.body.put("content-available", contentAvailable);
        return this;
    }

    /**
     * Stores the caller's list itself under message. The iOS builder takes a List where the
     * Android builder takes a Set.
     */
    public IosPushRequestBuilder devices(List<String> devices) {
        this.message.put("devices", devices);
        return this;
    }

    public IosPushRequestBuilder category(String category) {
        this.body.put("category", category);
        return this;
    }

    public IosPushRequestBuilder extra(Map<String, String> extra) {
        this.extra = extra;
        return this;
    }

    public IosPushRequestBuilder startTime(Date startTime) {
        this.policy.put("start_time", LocalDateTime.fromDateFields(startTime).toString("yyyy-MM-dd HH:mm:ss"));
        return this;
    }

    public IosPushRequestBuilder expireTime(Date expireTime) {
        this.policy.put("expire_time", LocalDateTime.fromDateFields(expireTime).toString("yyyy-MM-dd HH:mm:ss"));
        return this;
    }

    public IosPushRequestBuilder maxSendNum(int maxSendNum) {
        this.policy.put("max_send_num", maxSendNum);
        return this;
    }

    /**
     * An extra key named "aps" would replace body, because putAll runs after it. The capacity of 2
     * is only a sizing hint.
     */
    public Map<String, Object> build() {
        Map<String, Object> payload = new HashMap<>(2);
        payload.put("aps", body);
        payload.putAll(extra);

        message.put("payload", payload);
        message.put("policy", policy);

        return message;
    }
}
