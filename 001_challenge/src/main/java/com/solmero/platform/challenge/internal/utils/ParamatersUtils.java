/*
 * Null-checks the inputs of the fetch, verify and delete code operations using Guava
 * Preconditions, which throws a NullPointerException whose message names the missing argument.
 */
package com.solmero.platform.challenge.internal.utils;

import com.solmero.platform.challenge.facade.EventType;
import com.google.common.base.Preconditions;

public class ParamatersUtils {

    /**
     * Checks run in argument order, so when several are null the message names the first one.
     */
    public static final void checkParamatersForFetchVerificationCode(String target, String ipAddress, EventType eventType) {
        Preconditions.checkNotNull(target, "target is null");
        Preconditions.checkNotNull(ipAddress, "ipAddress is null");
        Preconditions.checkNotNull(eventType, "eventType is null");
    }

    public static final void checkParamatersForVerifyCode(String target, String confCode, EventType eventType){
        Preconditions.checkNotNull(target, "target is null");
        // The message calls the confCode parameter "code".
        Preconditions.checkNotNull(confCode, "code is null");
        Preconditions.checkNotNull(eventType, "eventType is null");
    }

    /**
     * Deleting takes no code or IP address, so only two checks.
     */
    public static final void checkParamatersForDeleteCode(String target, EventType eventType) {
        Preconditions.checkNotNull(target, "target is null");
        Preconditions.checkNotNull(eventType, "eventType is null");
    }
}
