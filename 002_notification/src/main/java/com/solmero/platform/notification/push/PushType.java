/*
 * Push delivery modes. Both builders write the constant name verbatim into message.type.
 */
package com.solmero.platform.notification.push;

public enum PushType {
    unicast, listcast, filecast, broadcast, groupcast, customizedcast
}
