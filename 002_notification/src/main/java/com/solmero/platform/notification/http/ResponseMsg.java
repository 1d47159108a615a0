package com.solmero.platform.notification.http;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The HTTP status code of a reply and its raw text: the body for 2xx, the error body otherwise.
 */
@Data
@AllArgsConstructor
public class ResponseMsg<T> {
    private int code;
    private T msg;
}
