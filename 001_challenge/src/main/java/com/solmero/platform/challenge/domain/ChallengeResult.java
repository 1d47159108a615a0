package com.solmero.platform.challenge.domain;

import lombok.Data;

/**
 * The result of a fetch request; the code is set only when the type is OK.
 */
@Data
public class ChallengeResult {

  private ChallengeResultType type;
  private String code;

}
