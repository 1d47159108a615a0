package com.solmero.platform.challenge.facade;

import com.solmero.platform.challenge.domain.ChallengeResult;
import com.solmero.platform.challenge.domain.VerifyResult;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * ConsumerLoanAppChallengeClient is a facade for all supported challenge,
 * which is supposed to facilitate ChallengeService to perform all kinds of
 * challenges.
 *
 */
@Component
public class ConsumerLoanAppChallengeClient extends DefaultChallengeClient implements InitializingBean {

	 
    /**
     * fetch verification code.
     * @param cellphone
     * @param customerCellphone
     * @param eventType
     * @return
     */
    public ChallengeResult fetchVerificationCode(String cellphone, String customerCellphone, EventType eventType) {
    	// The target is the two numbers joined with no separator, so later check, verify and
    	// delete calls must pass the same joined string.
    	String target = cellphone + customerCellphone;
        // The caller's address is never passed on; every fetch from this client reports the
        // loopback address.
        return super.fetchCode(target, "127.0.0.1", eventType);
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
		super.setClientID(ClientID.CONSUMERLOANAPP);
	}
}
