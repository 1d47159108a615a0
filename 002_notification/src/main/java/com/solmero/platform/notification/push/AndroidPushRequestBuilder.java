/*
 * Assembles a nested map describing an Android push message, shaped to be sent as the JSON body of
 * PushHttpClient.send. Setters write into four maps: message for type and devices, payload for
 * display_type, body for text, icons, flags and after_open, and policy for schedule and limits.
 * The extra map is replaced whole rather than filled. build nests body and extra into payload, and
 * payload and policy into message, then returns the builder's own message map, so later setter
 * calls change what was returned. Enum constant names such as go_app are written verbatim.
 */
package com.solmero.platform.notification.push;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDateTime;

public class AndroidPushRequestBuilder {

    private Map<String, Object> message = new HashMap<>();

    private Map<String, Object> payload = new HashMap<>();

    private Map<String, String> body = new HashMap<>();

    private Map<String, String> extra = new HashMap<>();

    private Map<String, Object> policy = new HashMap<>();


    /**
     * Fills the common fields at once. Every enum argument must be non-null, because name() is
     * called on it.
     */
    public AndroidPushRequestBuilder(PushType type, DisplayType displayType, String ticker, String title, String text, AfterOpen afterOpen) {
        payload.put("display_type", displayType.name());

        body.put("ticker", ticker);
        body.put("title", title);
        body.put("text", text);
        body.put("after_open", afterOpen.name());

        message.put("type", type.name());
    }

    /**
     * Leaves every field unset. build still adds body, extra, payload and policy entries, which
     * may be empty maps.
     */
    public AndroidPushRequestBuilder() {
    }

    public AndroidPushRequestBuilder displayType(DisplayType displayType) {
        this.payload.put("display_type", displayType.name());
        return this;
    }

    public AndroidPushRequestBuilder type(PushType type) {
        this.message.put("type", type.name());
        return this;
    }

    public AndroidPushRequestBuilder ticker(String ticker) {
        this.body.put("ticker", ticker);
        return this;
    }

    public AndroidPushRequestBuilder title(String title) {
        this.body.put("title", title);
        return this;
    }

    public AndroidPushRequestBuilder text(String text) {
        this.body.put("text", text);
        return this;
    }

    public AndroidPushRequestBuilder icon(String icon) {
        this.body.put("icon", icon);
        return this;
    }

    public AndroidPushRequestBuilder largeIcon(String largeIcon) {
        this.body.put("largeIcon", largeIcon);
        return this;
    }

    public AndroidPushRequestBuilder img(String img) {
        this.body.put("img", img);
        return this;
    }

    public AndroidPushRequestBuilder sound(String sound) {
        this.body.put("sound", sound);
        return this;
    }

    public AndroidPushRequestBuilder builderId(String builderId) {
        this.body.put("builder_id", builderId);
        return this;
    }

    /**
     * Booleans are stored as the strings "true" or "false", because body holds only strings.
     */
    public AndroidPushRequestBuilder playVibrate(boolean playVibrate) {
        this.body.put("play_vibrate", String.valueOf(playVibrate));
        return this;
    }

    public AndroidPushRequestBuilder playLights(boolean playLights) {
        this.body.put("play_lights", String.valueOf(playLights));
        return this;
    }

    public AndroidPushRequestBuilder playSound(boolean playSound) {
        this.body.put("play_sound", String.valueOf(playSound));
        return this;
    }

    public AndroidPushRequestBuilder afterOpen(AfterOpen afterOpen) {
        this.body.put("after_open", afterOpen.name());
        return this;
    }

    public AndroidPushRequestBuilder url(String url) {
        this.body.put("url", url);
        return this;
    }

    public AndroidPushRequestBuilder activity(String activity) {
        this.body.put("activity", activity);
        return this;
    }

    public AndroidPushRequestBuilder custom(String custom) {
        this.body.put("custom", custom);
        return this;
    }

    /**
     * Stores the caller's set itself under message, not a copy of it.
     */
    public AndroidPushRequestBuilder devices(Set<String> devices) {
        this.message.put("devices", devices);
        return this;
    }

    /**
     * Replaces the default empty map with the caller's map. Passing null makes build put a null
     * extra entry.
     */
    public AndroidPushRequestBuilder extra(Map<String, String> extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Formats the date using its fields in the JVM default time zone, as year-month-day
     * hour:minute:second text with no zone attached.
     */
    public AndroidPushRequestBuilder startTime(Date startTime) {
        this.policy.put("start_time", LocalDateTime.fromDateFields(startTime).toString("yyyy-MM-dd HH:mm:ss"));
        return this;
    }

    public AndroidPushRequestBuilder expireTime(Date expireTime) {
        this.policy.put("expire_time", LocalDateTime.fromDateFields(expireTime).toString("yyyy-MM-dd HH:mm:ss"));
        return this;
    }

    /**
     * Stored as an Integer, so it serializes as a number, unlike the string flags in body.
     */
    public AndroidPushRequestBuilder maxSendNum(int maxSendNum) {
        this.policy.put("max_send_num", maxSendNum);
        return this;
    }

    public AndroidPushRequestBuilder outBizNo(String outBizNo) {
        this.policy.put("out_biz_no", outBizNo);
        return this;
    }

    /**
     * Each call puts the same maps again, so calling build twice returns the same map object with
     * its current values.
     */
    public Map<String, Object> build() {
        payload.put("body", body);
        payload.put("extra", extra);

        message.put("payload", payload);
        message.put("policy", policy);

        return message;
    }

    public enum DisplayType {
        notification, message
    }

    public enum AfterOpen {
        go_app, go_url, go_activity, go_custom
    }
}
