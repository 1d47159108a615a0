package com.solmero.platform.challenge.internal.service;

import com.solmero.platform.challenge.internal.entity.ChallengeEventConfig;
import com.solmero.platform.challenge.internal.entity.RateLimit;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service
public class ChallengeEventConfigServiceImpl implements ChallengeEventConfigService {

	private Map<String, ChallengeEventConfig> configs;

	@PostConstruct
	private void registerAllConfigs() {
		configs = new HashMap<>();
		
		// Register event
		ChallengeEventConfig config = new ChallengeEventConfig();
		// General code lifespan
		config.setCodeLifespan(300); // unit seconds, 5 minutes
		config.setVerifyLimit(5); // max tries
		config.setResendLimit(1); // resend quota
		config.setIpRestriction(new RateLimit(5, 60)); // 5 times/60seconds
		config.setPhoneRestriction(new RateLimit(5, 60)); // 5 times/60seconds
		configs.put(SOLMERO_REGISTER_CONFIG_KEY, config);
		
		// Reset password, trade key, bank account and binding events
		configs.put(SOLMERO_RESETPSW_CONFIG_KEY, config);
		configs.put(SOLMERO_SET_TRADEKEY_CONFIG_KEY, config);
		configs.put(SOLMERO_SET_ACCOUNT_HFBANK_CONFIG_KEY, config);
		configs.put(SOLMERO_BIND_PHONE_CONFIG_KEY, config);
		configs.put(SOLMERO_BIND_EMAIL_CONFIG_KEY, config);

		// Withdraw event
		configs.put(SOLMERO_CMC_WITHDRAW_CONFIG_KEY, config);
		
		// Register event of the STARWIN client
		configs.put(COFFEE_REGISTER_CONFIG_KEY, config);

		// Reset password event of the STARWIN client
		configs.put(COFFEE_RESETPSW_CONFIG_KEY, config);

		// DEFAULT_CONFIG
		configs.put(DEFAULT_CONFIG_KEY, config);


		// Consumer LoanApp Confirm Code
		ChallengeEventConfig loanAppConfig = new ChallengeEventConfig();
		// General code lifespan
		loanAppConfig.setCodeLifespan(120); // unit seconds, 2 minutes
		loanAppConfig.setVerifyLimit(5); // max tries
		loanAppConfig.setResendLimit(1); // resend quota
		loanAppConfig.setPhoneRestriction(new RateLimit(3, 120)); // 3 times/120seconds
		configs.put(LOANAPP_CONFIRM_CODE_CONFIG_KEY, loanAppConfig);
	}

	@Override
	public ChallengeEventConfig getChallengeEventConfig(String clientId, String eventType) {
		String key = clientId + SEPARATOR + eventType;
		return configs.get(key);
	}

	@Override
	public ChallengeEventConfig getDefaultChallengeEventConfig() {
		return configs.get(DEFAULT_CONFIG_KEY);
	}
}
