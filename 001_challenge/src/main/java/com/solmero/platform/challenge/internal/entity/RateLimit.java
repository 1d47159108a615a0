/*
 * Pairs a count, times, with a window length, seconds; ChallengeEventConfig holds one for IP and
 * one for phone restrictions.
 */
package com.solmero.platform.challenge.internal.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
public class RateLimit {

  private int times;
  private int seconds;

}
