package com.solmero.platform.challenge.facade;

/**
 * The Client ID enum which define the constants for the supported clients by Challenge Service.
 * 
 */
public enum ClientID {

  /** solmero incloud. */
  SOLMERO, 
  /** consumerLoanApp. */
  CONSUMERLOANAPP, 
  /** starwin */
  STARWIN,
  /** default client */
  DEFAULT;

}
