package com.solmero.platform.challenge.internal.entity;

import lombok.Data;
import lombok.ToString;

/**
 * Entity extracted from the configuration of each clientID and event
 */
@Data
@ToString
public class ChallengeEventConfig {

  /** the life span of a generated code */
  private int codeLifespan;
  /** the number of times that the code could be verified */
  private int verifyLimit;
  /** the number of times that the code could be re-sent */
  private int resendLimit;
  /** limit the time windows of retrieving codes for certain ip */
  private RateLimit ipRestriction;
  /** limit the time windows of retrieving codes from certain phone number */
  private RateLimit phoneRestriction;
  /** the customized SMS template for every event */
  private String smsTemplate;

}
