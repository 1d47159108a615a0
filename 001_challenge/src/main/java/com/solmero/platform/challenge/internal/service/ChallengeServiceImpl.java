/*
 * Issues and checks one-time verification codes. fetch resolves the event's settings, falling back
 * to the default settings, and applies the IP and phone rate limits. Only when every configured
 * limit passes does it either reuse a code still stored for the same client, event and target or
 * create a new one with the configured lifespan. check and verify find the code under the same
 * client key: verify spends one attempt on every call, while check spends one only on a wrong
 * code. Neither removes a matched code, so delete does that. Redis access goes through
 * JedisTaskExecutor, and key building goes through SimpleKeyCodeGenerator.
 */
package com.solmero.platform.challenge.internal.service;

import com.solmero.platform.challenge.domain.ChallengeEvent;
import com.solmero.platform.challenge.domain.ChallengeResult;
import com.solmero.platform.challenge.domain.ChallengeResultType;
import com.solmero.platform.challenge.domain.VerifyResult;
import com.solmero.platform.challenge.facade.ClientID;
import com.solmero.platform.challenge.facade.EventType;
import com.solmero.platform.challenge.internal.entity.ChallengeEventConfig;
import com.solmero.platform.challenge.internal.entity.CodeData;
import com.solmero.platform.challenge.internal.entity.RuleCheckResult;
import com.solmero.platform.challenge.service.ChallengeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChallengeServiceImpl implements ChallengeService {

	private static final Logger log = LoggerFactory.getLogger(ChallengeServiceImpl.class);

	@Autowired
	private SimpleKeyCodeGenerator simpleKeyCodeGenerator;

	@Autowired
	private ChallengeEventConfigService configService;

	@Autowired
	private JedisTaskExecutor jedisExecutor;

	@Override
	public ChallengeResult fetch(ChallengeEvent event) {
		String clientId = event.getClientId().name();
		String eventType = event.getEventType().name();
		String target = event.getTarget();
		String ipAddress = event.getIpAddress();

		// A client and event pair with no registered settings yields null here, and fetch then
		// uses the shared default.
		ChallengeEventConfig config = configService.getChallengeEventConfig(clientId, eventType);
		// for non-configured event type, use default config
		if (config == null) {
			log.warn("event type not configured: " + clientId + "_" + eventType + ", use default config");
			config = configService.getDefaultChallengeEventConfig();
		}

		// Each configured rule records this request in Redis before the outcome is known, so an IP
		// hit is counted even when the phone rule then restricts the request.
		ChallengeResult challengeResult = processFlowControl(clientId, eventType, target, ipAddress, config);
		if (ChallengeResultType.OK.equals(challengeResult.getType())) {

			// This is the same key that check, verify and delete rebuild from the client, event
			// and target. No code is created or returned unless flow control passed.
			String clientToken = simpleKeyCodeGenerator.createClientKey(clientId, eventType, target);

			//TODO may be necessary to use SETNX to avoid concurrent issue
			CodeData codeData = jedisExecutor.getCodeDataByClientKey(clientToken);
			// A code still stored under this key is returned unchanged, so a repeat fetch within
			// the lifespan gives the same code and keeps its remaining attempts and expiry.
			if (codeData == null) {
				String code = simpleKeyCodeGenerator.generateVerificationCode();
				codeData = new CodeData(code, target, clientId, eventType, config);
				jedisExecutor.saveCodeData(clientToken, config.getCodeLifespan(), codeData);
			}

			setChallengeResult(challengeResult, codeData.getCode());
		}
		return challengeResult;
	}

	@Override
	public VerifyResult check(ClientID clientID, EventType eventType, String target, String confCode) {
		String clientToken = simpleKeyCodeGenerator.createClientKey(clientID.name(), eventType.name(), target);
		CodeData codeData = jedisExecutor.getCodeDataByClientKey(clientToken);
		if (codeData == null) {
			return VerifyResult.EXPIRED;
		}
		if (confCode.equals(codeData.getCode())) {
			// a used-up verify limit refuses the right code too
			if (Integer.parseInt(codeData.getMap().get(CodeData.KEY_VERIFY_COUNT)) <= 0) {
				return VerifyResult.EXPIRED;
			}
			return VerifyResult.MATCHED;
		} else {
			// Example with a counter of 1: the first wrong code leaves it at 0 and returns
			// MISMATCHED. The next wrong code makes it -1, the executor deletes the data, and the
			// result is EXPIRED.
			int count = jedisExecutor.decreaseCodeDataCounterByKeyField(clientToken, CodeData.KEY_VERIFY_COUNT);
			if (count < 0) {
				return VerifyResult.EXPIRED;
			}
			return VerifyResult.MISMATCHED;
		}

	}

	private void setChallengeResult(ChallengeResult challengeResult, String code) {
		challengeResult.setType(ChallengeResultType.OK);
		challengeResult.setCode(code);
	}

	@Override
	public VerifyResult verify(ClientID clientID, EventType eventType, String target, String confCode) {
		String clientToken = simpleKeyCodeGenerator.createClientKey(clientID.name(), eventType.name(), target);
		return verify(clientToken, confCode);
	}

	@Override
	public void delete(ClientID clientID, EventType eventType, String target) {
		String clientToken = simpleKeyCodeGenerator.createClientKey(clientID.name(), eventType.name(), target);
		jedisExecutor.deleteCodeDataByKey(clientToken);
	}

	/**
	 * Execute Flow Control on ipAddress and phoneNo
	 *
	 * @param clientId
	 * @param eventType
	 * @param phoneNo
	 * @param ipAddress
	 * @param config
	 * @return RESTRICTED if any configured rule is not passed, otherwise OK
	 */
	private ChallengeResult processFlowControl(String clientId, String eventType,
			String phoneNo, String ipAddress, ChallengeEventConfig config) {
		// The result starts as OK and can only move to RESTRICTED. A rule whose restriction is
		// null is skipped entirely, as the LoanApp settings do for the IP rule.
		RuleCheckResult result;
		ChallengeResult challengeResult = new ChallengeResult();
		challengeResult.setType(ChallengeResultType.OK);
		if (config.getIpRestriction() != null) {
			result = processIpRule(clientId, eventType, ipAddress, config);
			resetChallengeResultByRuleCheckResult(challengeResult, result);
		}

		if (config.getPhoneRestriction() != null) {
			result = processPhoneRule(clientId, eventType, phoneNo, config);
			resetChallengeResultByRuleCheckResult(challengeResult, result);
		}
		return challengeResult;
	}

	private VerifyResult verify(String clientToken, String code) {
		log.info("Want to verify client: {}", clientToken);
		CodeData codeData = jedisExecutor.getCodeDataByClientKey(clientToken);
		if (codeData == null) {
			return VerifyResult.EXPIRED;
		}
		// Decrementing first makes every attempt count, right or wrong. Once the counter passes
		// zero, the data is gone and the call reports EXPIRED.
		int count = jedisExecutor.decreaseCodeDataCounterByKeyField(clientToken, CodeData.KEY_VERIFY_COUNT);
		if (count < 0) {
			return VerifyResult.EXPIRED;
		}
		// A null or empty code never matches, but it has already spent an attempt.
		if (code != null && code.length() > 0 && code.equals(codeData.getCode())) {
			log.info("Code Matched, remove codeData: {}", clientToken);
			// The code data stays stored after a match, and only delete or expiry removes it.
			return VerifyResult.MATCHED;
		} else {
			return VerifyResult.MISMATCHED;
		}
	}

	private void resetChallengeResultByRuleCheckResult(ChallengeResult challengeResult, RuleCheckResult result) {
		// Any result other than PASS marks the whole challenge RESTRICTED.
		if (!result.equals(RuleCheckResult.PASS)) {
			challengeResult.setType(ChallengeResultType.RESTRICTED);
		}
	}

	/**
	 * the phoneNo rule.
	 */
	private RuleCheckResult processPhoneRule(String clientId, String eventType, String phoneNo, ChallengeEventConfig config) {
		String key = simpleKeyCodeGenerator.createPhoneRuleKey(clientId, eventType, phoneNo);
		RuleCheckResult result = jedisExecutor.flowControl(key, config.getPhoneRestriction());
		log.info("Flow Control on Key: {}, Result: {}", key, result.toString());
		return result;
	}

	/**
	 * the ipAddress rule.
	 */
	private RuleCheckResult processIpRule(String clientId, String eventType, String ipAddress, ChallengeEventConfig config) {
		String key = simpleKeyCodeGenerator.createIpRuleKey(clientId, eventType, ipAddress);
		RuleCheckResult result = jedisExecutor.flowControl(key, config.getIpRestriction());
		log.info("Flow Control on Key: {}, Result: {}", key, result.toString());
		return result;
	}
}
