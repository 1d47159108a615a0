package com.solmero.platform.challenge.facade;

import com.solmero.platform.challenge.domain.ChallengeResult;
import com.solmero.platform.challenge.domain.VerifyResult;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * SolmeRoChallengeClient is a facade for all supported challenge,
 * which is supposed to facilitate ChallengeService to perform all kinds of
 * challenges.
 *
 */
@Component
public class SolmeroChallengeClient extends DefaultChallengeClient implements InitializingBean {
    
    /**
     * fetch verification code.
     * @param target
     * @param ipAddress
     * @param eventType
     * @return
     */
    public ChallengeResult fetchVerificationCode(String target, String ipAddress, EventType eventType) {
        // Target and address pass through unchanged, unlike the loan-app client, which joins two
        // numbers and fixes the address.
        return super.fetchCode(target, ipAddress, eventType);
    }

    @Override
    public VerifyResult checkCode(EventType eventType, String target, String confCode) {
        return super.checkCode(eventType, target, confCode);
    }

    /**
     * Overload taking the event type first; the inherited target-first method stays callable.
     */
    public VerifyResult verifyCode(EventType eventType, String target, String confCode) {
        return super.verifyCode(target, eventType, confCode);
    }

    @Override
    public void deleteCode(String target, EventType eventType) {
        super.deleteCode(target, eventType);
    }

	@Override
	public void afterPropertiesSet() throws Exception {
		// Until Spring calls this after injection, calls go out under DEFAULT.
		super.setClientID(ClientID.SOLMERO);
	}
	
	
}
