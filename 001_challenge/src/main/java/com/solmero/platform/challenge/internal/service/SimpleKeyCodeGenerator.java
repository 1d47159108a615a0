/*
 * Builds colon-separated Redis keys that share one injected prefix and differ by a tag: CK for
 * stored codes, IRK and PRK for the IP and phone limits. It also generates six-character
 * verification codes from SecureRandom.
 */
package com.solmero.platform.challenge.internal.service;

import com.google.common.base.Strings;

import java.security.SecureRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class SimpleKeyCodeGenerator {
	private static final String SEPARATOR = ":";

	private static final SecureRandom RANDOM = new SecureRandom();

	@Autowired
	@Qualifier("challengeServiceRedisKeyPrefix")
	private String redisKeyPrefix = "fetch";

	public String generateVerificationCode() {
		// The remainder keeps at most six digits. Shorter values are left-padded with '1', so 4821
		// becomes "114821".
		Long value = Math.abs(RANDOM.nextLong()) % 1000000;
		return Strings.padStart(value.toString(), 6, '1');
	}

	public String createClientKey(String clientId, String eventType, String target) {
		return createSimpleKey(clientId, eventType, "CK", target);
	}

	public String createIpRuleKey(String clientId, String eventType, String target) {
		return createSimpleKey(clientId, eventType, "IRK", target);
	}

	public String createPhoneRuleKey(String clientId, String eventType, String target) {
		return createSimpleKey(clientId, eventType, "PRK", target);
	}


	/**
	 * simpleKey =  redisKeyPrefix:clientId:eventType:tag:target
	 */
	private String createSimpleKey(String clientId, String eventType, String tag, String target) {
		// For example, prefix "p", client SOLMERO, event EVENT_BIND_PHONE, tag CK and target "t"
		// give "p:SOLMERO:EVENT_BIND_PHONE:CK:t".
		return redisKeyPrefix + SEPARATOR + clientId + SEPARATOR + eventType + SEPARATOR + tag + SEPARATOR + target;
	}
}
