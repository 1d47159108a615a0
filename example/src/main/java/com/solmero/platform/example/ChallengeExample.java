/*
 * Runs one pass through the Solmero client's code lifecycle and prints each result: a fetch, a
 * check with a wrong guess, a verify with the issued code, a delete, and a verify after the
 * delete. The try-with-resources closes the Spring context whether the pass ends normally or stops
 * early.
 */
package com.solmero.platform.example;

import com.solmero.platform.challenge.domain.ChallengeResult;
import com.solmero.platform.challenge.domain.ChallengeResultType;
import com.solmero.platform.challenge.facade.ConsumerLoanAppChallengeClient;
import com.solmero.platform.challenge.facade.DefaultChallengeClient;
import com.solmero.platform.challenge.facade.EventType;
import com.solmero.platform.challenge.facade.SolmeroChallengeClient;
import com.solmero.platform.challenge.facade.StarWinChallengeClient;
import com.solmero.platform.challenge.internal.config.ChallengeServiceConfig;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Fetches, checks, verifies and deletes a verification code for the target and ip address given
 * as arguments, as a client application does.
 */
public class ChallengeExample {

    public static void main(String[] args) {
        // Needs two arguments, the target and then the ip address; with fewer,
        // ArrayIndexOutOfBoundsException is thrown.
        String target = args[0];
        String ipAddress = args[1];
        EventType event = EventType.EVENT_REGISTER_ACCOUNT_SOLMERO;
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
                ChallengeServiceConfig.class, DefaultChallengeClient.class, SolmeroChallengeClient.class,
                StarWinChallengeClient.class, ConsumerLoanAppChallengeClient.class)) {
            SolmeroChallengeClient client = context.getBean(SolmeroChallengeClient.class);

            ChallengeResult result = client.fetchVerificationCode(target, ipAddress, event);
            System.out.println("fetch: " + result);
            // A refused fetch, such as one marked RESTRICTED past the rate limit, has no code, so
            // the remaining steps are skipped.
            if (result.getType() != ChallengeResultType.OK) {
                return;
            }
            System.out.println("check wrong code: " + client.checkCode(event, target, "000000"));
            System.out.println("verify right code: " + client.verifyCode(event, target, result.getCode()));
            client.deleteCode(target, event);
            System.out.println("delete: done");
            // The code was deleted just above, so this verify is expected to print EXPIRED, as the
            // client test shows for a deleted code.
            System.out.println("verify after delete: " + client.verifyCode(event, target, result.getCode()));
        }
    }
}
