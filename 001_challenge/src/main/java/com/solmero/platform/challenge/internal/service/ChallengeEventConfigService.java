/*
 * Holds the lookup contract for per-client, per-event challenge settings, together with the keys
 * those settings are registered under. Each event key joins a client name, an underscore and an
 * event name, which is the same form getChallengeEventConfig builds from its two arguments.
 * Settings that no event key covers are reached through DEFAULT_CONFIG_KEY.
 */
package com.solmero.platform.challenge.internal.service;

import com.solmero.platform.challenge.facade.ClientID;
import com.solmero.platform.challenge.facade.EventType;
import com.solmero.platform.challenge.internal.entity.ChallengeEventConfig;

public interface ChallengeEventConfigService {
	public static final String SEPARATOR = "_";
	public static final String DEFAULT_CONFIG_KEY = "DEFAULT_CONFIG_KEY";
	public static final String SOLMERO_REGISTER_CONFIG_KEY =
			ClientID.SOLMERO.name() + SEPARATOR + EventType.EVENT_REGISTER_ACCOUNT_SOLMERO.name();
	public static final String SOLMERO_RESETPSW_CONFIG_KEY =
			ClientID.SOLMERO.name() + SEPARATOR + EventType.EVENT_RESET_PASSWORD_SOLMERO.name();
	public static final String SOLMERO_SET_TRADEKEY_CONFIG_KEY =
			ClientID.SOLMERO.name() + SEPARATOR + EventType.EVENT_SET_TRADEKEY.name();
	public static final String SOLMERO_SET_ACCOUNT_HFBANK_CONFIG_KEY =
			ClientID.SOLMERO.name() + SEPARATOR + EventType.EVENT_HFBANK.name();
	public static final String SOLMERO_BIND_PHONE_CONFIG_KEY =
			ClientID.SOLMERO.name() + SEPARATOR + EventType.EVENT_BIND_PHONE.name();
	public static final String SOLMERO_BIND_EMAIL_CONFIG_KEY =
			ClientID.SOLMERO.name() + SEPARATOR + EventType.EVENT_BIND_EMAIL.name();
	public static final String SOLMERO_CMC_WITHDRAW_CONFIG_KEY = 
			ClientID.SOLMERO.name() + SEPARATOR + EventType.EVENT_CMC_WITHDRAW.name();
	/**
	 * These two keys and the LoanApp key concatenate the ClientID constant itself, so they use its
	 * toString() rather than name(); lookups build keys from name(), so the two agree only while
	 * toString() returns the constant name.
	 */
	public static final String COFFEE_REGISTER_CONFIG_KEY =
			ClientID.STARWIN + SEPARATOR + EventType.EVENT_REGISTER_ACCOUNT_COFFE.name();
	public static final String COFFEE_RESETPSW_CONFIG_KEY =
			ClientID.STARWIN + SEPARATOR + EventType.EVENT_RESET_PASSWORD_COFFE.name();
	public static final String LOANAPP_CONFIRM_CODE_CONFIG_KEY = 
			ClientID.CONSUMERLOANAPP + SEPARATOR + EventType.EVENT_CONFIRM_CODE_LOANAPP.name();
	/**
	 * Returns null when no settings are registered for the clientId_eventType pair; callers must
	 * supply their own fallback.
	 */
	ChallengeEventConfig getChallengeEventConfig(String clientId, String eventType);
	ChallengeEventConfig getDefaultChallengeEventConfig();
}
