package com.solmero.platform.challenge.domain;

import com.solmero.platform.challenge.facade.ClientID;
import com.solmero.platform.challenge.facade.EventType;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A request for a verification code: which client asks, for which event, to which target and
 * from which ip address.
 */
@Data
@AllArgsConstructor
public class ChallengeEvent {

  private ClientID clientId;
  private EventType eventType;
  private String target;
  private String ipAddress;

}
