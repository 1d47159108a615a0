package com.solmero.platform.challenge.facade;

import com.solmero.platform.challenge.domain.ChallengeResult;
import com.solmero.platform.challenge.domain.VerifyResult;

/**
 * Challenge Client Specification. The challenge verification code in Challenge Service is shared among applications.
 * Different client application previous registered should call this specification instead of autowiring Challenge
 * Service directly.
 * 
 */
public interface ChallengeClient {

  /**
   * Send a challenge code to the certain target.
   * 
   * @param target
   *          to whom the code to be sent.
   * @param ipAddress
   *          the ip address from which the request initiated.
   * @param eventType
   *          event type for the challenge.
   * @return the challenge fetch result.
   */
  public ChallengeResult fetchCode(String target, String ipAddress, EventType eventType);

  /**
   * Check whether the challenge code is correct for the certain target. mainly used for the staged verification.
   * 
   * @param eventType
   *          event type for the challenge.
   * @param target
   *          to be checked.
   * @param confCode
   *          the code to check against.
   * @return the result of checking.
   */
  public VerifyResult checkCode(EventType eventType, String target, String confCode);

  /**
   * Check the verification code whether is correct for the certain target.
   * 
   * @param eventType
   *          event type for the challenge.
   * @param target
   *          to be checked.
   * @param confCode
   *          the code to verify against.
   * @return the result of verifying.
   */
  public VerifyResult verifyCode(String target, EventType eventType, String confCode);

  /**
   * Explicitly delete the verification code for the certain target.
   * 
   * @param target
   *          to be deleted.
   * @param eventType
   *          event type for the challenge.
   */
  public void deleteCode(String target, EventType eventType);

}
