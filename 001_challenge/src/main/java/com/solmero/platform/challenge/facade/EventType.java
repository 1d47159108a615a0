/*
 * Business events a challenge code is issued for; every facade fetch, check, verify and delete
 * call carries one of these.
 */
package com.solmero.platform.challenge.facade;

public enum EventType {
  
  /* 点融业务 */
  EVENT_REGISTER_ACCOUNT_SOLMERO,
  EVENT_RESET_PASSWORD_SOLMERO,
  EVENT_SET_TRADEKEY,
  EVENT_HFBANK,
  EVENT_BIND_PHONE,
  EVENT_BIND_EMAIL,
  
  /* ConsumerLoanApp */
  EVENT_CONFIRM_CODE_LOANAPP,
  
  
  /* Coffe */
  EVENT_REGISTER_ACCOUNT_COFFE,
  EVENT_RESET_PASSWORD_COFFE,
  
  
  /* CMC -- withdraw */
  EVENT_CMC_WITHDRAW,
}
