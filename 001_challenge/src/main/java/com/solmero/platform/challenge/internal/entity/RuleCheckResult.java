package com.solmero.platform.challenge.internal.entity;

/**
 * Enum indicating whether the request get restricted by the Business rule.
 * 
 */
public enum RuleCheckResult {

    /** passing the check logic. */
    PASS,

    /** failed in passing the check logic. */
    RESTRICTED;

}
