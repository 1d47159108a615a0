/*
 * Exercises the three facade clients end to end through one Spring context that all tests share:
 * codes are fetched, checked, verified and deleted, and one test reads Redis directly to see where
 * a code is kept. Helpers make a fresh target or ip address on each call, so a test starts with no
 * stored code and no counted fetches, and any restricted or expired outcome comes from calls made
 * inside that test. Rate limits are probed through assertRestrictedAfter and the verify limit
 * through assertExpiredPastTheVerifyLimit. Each helper takes a lambda, so the same sequence runs
 * against different clients or methods.
 */
package com.solmero.platform.challenge.facade;

import static com.solmero.platform.challenge.domain.ChallengeResultType.OK;
import static com.solmero.platform.challenge.domain.ChallengeResultType.RESTRICTED;
import static com.solmero.platform.challenge.domain.VerifyResult.EXPIRED;
import static com.solmero.platform.challenge.domain.VerifyResult.MATCHED;
import static com.solmero.platform.challenge.domain.VerifyResult.MISMATCHED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmero.platform.challenge.domain.ChallengeResult;
import com.solmero.platform.challenge.domain.VerifyResult;
import com.solmero.platform.challenge.internal.config.ChallengeServiceConfig;

import java.util.Random;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Runs the facade clients against the Redis on 127.0.0.1:6379, in a context built as a client
 * application builds it. Targets and addresses are random, so reruns do not share rate limits.
 */
class ChallengeClientTest {

    private static final EventType REGISTER = EventType.EVENT_REGISTER_ACCOUNT_SOLMERO;
    private static final EventType LOANAPP = EventType.EVENT_CONFIRM_CODE_LOANAPP;
    /** Never issued: codes are padded with '1'. */
    private static final String WRONG_CODE = "000000";
    private static final Random RANDOM = new Random();

    private static AnnotationConfigApplicationContext context;
    private static SolmeroChallengeClient solmero;
    private static StarWinChallengeClient starWin;
    private static ConsumerLoanAppChallengeClient loanApp;

    @BeforeAll
    static void start() {
        // Set before the context is built, because that constructor registers the classes and
        // refreshes at once, creating every singleton inside the call.
        System.setProperty("/com/solmero/cfg/1.0.0/common/redis/ip_port", "127.0.0.1:6379");
        // The facade classes are registered beside ChallengeServiceConfig, as the example
        // application does, and each client is then looked up by its class.
        context = new AnnotationConfigApplicationContext(ChallengeServiceConfig.class, DefaultChallengeClient.class,
                SolmeroChallengeClient.class, StarWinChallengeClient.class, ConsumerLoanAppChallengeClient.class);
        solmero = context.getBean(SolmeroChallengeClient.class);
        starWin = context.getBean(StarWinChallengeClient.class);
        loanApp = context.getBean(ConsumerLoanAppChallengeClient.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    private static String target() {
        // Gives an 11-digit number starting 138. nextInt returns 0 to 89999999, so the suffix runs
        // from 10000000 to 99999999; for example, 0 gives 13810000000.
        return "138" + (10000000 + RANDOM.nextInt(90000000));
    }

    private static String ip() {
        return "10." + RANDOM.nextInt(256) + "." + RANDOM.nextInt(256) + "." + RANDOM.nextInt(256);
    }

    private static String fetch(String target) {
        // Each call uses a new address, so repeated fetches for one target count only against that
        // target.
        return solmero.fetchVerificationCode(target, ip(), REGISTER).getCode();
    }

    @Test
    void fetchGivesOneSixDigitCodePerTargetStoredUnderThePrefix() {
        String target = target();
        ChallengeResult first = solmero.fetchVerificationCode(target, ip(), REGISTER);
        assertEquals(OK, first.getType());
        assertTrue(first.getCode().matches("\\d{6}"), first.getCode());
        // A second fetch for the same target returns the code already issued, not a new one.
        assertEquals(first.getCode(), solmero.fetchCode(target, ip(), REGISTER).getCode());
        try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
            // The code is kept in a Redis hash under the field KEY_CODE, with a key that joins the
            // prefix, client name, event and target.
            assertEquals(first.getCode(), jedis.hget("fetch#:SOLMERO:" + REGISTER + ":CK:" + target, "KEY_CODE"));
        }
    }

    @Test
    void fetchesPastTheRateLimitAreRestricted() {
        String ip = ip();
        // First one address with new targets, then one target with new addresses: in each case
        // five fetches pass and the sixth is refused.
        assertRestrictedAfter(5, () -> solmero.fetchVerificationCode(target(), ip, REGISTER));
        String target = target();
        assertRestrictedAfter(5, () -> solmero.fetchVerificationCode(target, ip(), REGISTER));
        String cellphone = target();
        String customerCellphone = target();
        // The loan-app client allows three fetches for the same pair of cellphones before it
        // refuses.
        assertRestrictedAfter(3, () -> loanApp.fetchVerificationCode(cellphone, customerCellphone, LOANAPP));
    }

    private static void assertRestrictedAfter(int allowed, Supplier<ChallengeResult> fetch) {
        for (int i = 0; i < allowed; i++) {
            assertEquals(OK, fetch.get().getType());
        }
        ChallengeResult restricted = fetch.get();
        assertEquals(RESTRICTED, restricted.getType());
        // A refused fetch carries no code.
        assertNull(restricted.getCode());
    }

    @Test
    void checkMatchesTheRightCodeAndLeavesItUsableUntilTheVerifyLimit() {
        String target = target();
        String code = fetch(target);
        assertEquals(MATCHED, solmero.checkCode(REGISTER, target, code));
        assertEquals(MISMATCHED, solmero.checkCode(REGISTER, target, WRONG_CODE));
        // A matched check leaves the code in place, so a later verify with the same code still
        // matches.
        assertEquals(MATCHED, solmero.verifyCode(REGISTER, target, code));
        // A target that was never fetched has no code, so any guess comes back EXPIRED.
        assertEquals(EXPIRED, solmero.checkCode(REGISTER, target(), code));
        assertExpiredPastTheVerifyLimit((other, guess) -> solmero.checkCode(REGISTER, other, guess));
    }

    @Test
    void verifyMatchesTheRightCodeAndExpiresPastTheVerifyLimit() {
        String target = target();
        assertEquals(MATCHED, solmero.verifyCode(REGISTER, target, fetch(target)));
        assertExpiredPastTheVerifyLimit((other, guess) -> solmero.verifyCode(REGISTER, other, guess));
    }

    /** Five wrong guesses use up the verify limit; the right code is refused after them. */
    private static void assertExpiredPastTheVerifyLimit(BiFunction<String, String, VerifyResult> guess) {
        // Uses a fresh target so that wrong guesses from earlier steps do not count toward this
        // limit.
        String target = target();
        String code = fetch(target);
        for (int i = 0; i < 5; i++) {
            assertEquals(MISMATCHED, guess.apply(target, WRONG_CODE));
        }
        assertEquals(EXPIRED, guess.apply(target, code));
    }

    @Test
    void deletedCodeIsExpired() {
        String target = target();
        String code = fetch(target);
        // Deleting removes the code for both checkCode and verifyCode.
        solmero.deleteCode(target, REGISTER);
        assertEquals(EXPIRED, solmero.checkCode(REGISTER, target, code));
        assertEquals(EXPIRED, solmero.verifyCode(REGISTER, target, code));
    }

    @Test
    void clientsKeepTheirCodesApart() {
        String target = target();
        String code = fetch(target);
        // Codes are kept per client: StarWin finds nothing for a target that Solmero fetched, and
        // its failed attempt does not use up Solmero's code.
        assertEquals(EXPIRED, starWin.verifyCode(REGISTER, target, code));
        assertEquals(MATCHED, solmero.verifyCode(REGISTER, target, code));

        String cellphone = target();
        String customerCellphone = target();
        // The loan-app client stores its code under the two numbers joined. For example,
        // 13812345678 and 13887654321 give 1381234567813887654321, so check, verify and delete all
        // take that joined string.
        String joined = cellphone + customerCellphone;
        String loanCode = loanApp.fetchVerificationCode(cellphone, customerCellphone, LOANAPP).getCode();
        assertEquals(MATCHED, loanApp.checkCode(LOANAPP, joined, loanCode));
        assertEquals(MATCHED, loanApp.verifyCode(LOANAPP, joined, loanCode));
        loanApp.deleteCode(joined, LOANAPP);
        assertEquals(EXPIRED, loanApp.checkCode(LOANAPP, joined, loanCode));
    }

    @Test
    void eventWithoutItsOwnConfigFallsBackToTheDefault() {
        assertEquals(OK, starWin.fetchVerificationCode(target(), ip(), EventType.EVENT_BIND_PHONE).getType());
    }

    @Test
    void nullArgumentsAreRefusedWithTheirMessage() {
        // Each null argument must raise NullPointerException with a message that names the
        // argument exactly as written here.
        assertRefused("target is null", () -> solmero.fetchVerificationCode(null, ip(), REGISTER));
        assertRefused("ipAddress is null", () -> solmero.fetchVerificationCode(target(), null, REGISTER));
        assertRefused("eventType is null", () -> solmero.fetchVerificationCode(target(), ip(), null));
        assertRefused("code is null", () -> solmero.checkCode(REGISTER, target(), null));
        assertRefused("code is null", () -> solmero.verifyCode(REGISTER, target(), null));
        assertRefused("target is null", () -> solmero.deleteCode(null, REGISTER));
    }

    private static void assertRefused(String message, Executable call) {
        // assertThrows returns the exception it caught, so its message can be compared.
        assertEquals(message, assertThrows(NullPointerException.class, call).getMessage());
    }
}
