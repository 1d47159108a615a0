package com.solmero.platform.challenge.facade;

import com.solmero.platform.challenge.domain.ChallengeEvent;
import com.solmero.platform.challenge.domain.ChallengeResult;
import com.solmero.platform.challenge.domain.VerifyResult;
import com.solmero.platform.challenge.internal.utils.ParamatersUtils;
import com.solmero.platform.challenge.service.ChallengeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default Challenge Client as a facade extension for the ChallngeService to facilitate performing all kinds of
 * challenges. The challenge verification code in Challenge Service is shared among applications. Different catalogs
 * previous registered should call this facade instead of autowiring Challenge Service directly.
 * 
 */
@Component
public class DefaultChallengeClient implements ChallengeClient {
  
  /** Challenge Service with the concrete client to perform the challenge action. */
  @Autowired
  private ChallengeService challengeService;

  /** The client ID passed to ChallengeService; subclasses replace the default one. */
  private ClientID clientID = ClientID.DEFAULT;

  
  @Override
  public ChallengeResult fetchCode(String target, String ipAddress, EventType eventType) {
      // check the input parameters, and then generate ChallengeEvent.
      ParamatersUtils.checkParamatersForFetchVerificationCode(target, ipAddress, eventType);
      // The client ID is read at call time, so a call made before a subclass's afterPropertiesSet
      // goes out under DEFAULT.
      ChallengeEvent event = new ChallengeEvent(clientID, eventType, target, ipAddress);
      return challengeService.fetch(event);
  }
	
  /**
   * Check and verify take the same parameter check but call different service methods; the
   * interface calls check the staged one.
   */
  @Override
  public VerifyResult checkCode(EventType eventType, String target, String confCode) {
      // check the input parameters, and then check verification code.
      ParamatersUtils.checkParamatersForVerifyCode(target, confCode, eventType);
      return challengeService.check(clientID, eventType, target, confCode);
  }
	
  @Override
  public VerifyResult verifyCode(String target, EventType eventType, String confCode) {
      // check the input parameters, and then verify verification code.
      ParamatersUtils.checkParamatersForVerifyCode(target, confCode, eventType);
      // Parameter order here is target, event type, code, unlike checkCode; swapping the two
      // strings still compiles.
      return challengeService.verify(clientID, eventType, target, confCode);
  }
	
  @Override
  public void deleteCode(String target, EventType eventType) {
      // check the input parameters, and then delete verification code.
      ParamatersUtils.checkParamatersForDeleteCode(target, eventType);
      // The client ID, event type and target passed here must match those used at fetch.
      challengeService.delete(clientID, eventType, target);
  }

  /**
   * Subclasses set this from afterPropertiesSet, once during bean start-up, before normal use.
   */
  protected void setClientID(final ClientID clientID) {
    this.clientID = clientID;
  }
}
