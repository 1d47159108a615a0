package com.solmero.platform.challenge.domain;

/**
 * Enum indicate the result for a fetch request.
 */
public enum ChallengeResultType {
	/** Fetch the challenge successfully. */
	OK,
	/** Challenge failed since restricted by rule. */
	RESTRICTED,
	/** Challenge failed since failed in sending verification code message. */
	FAILED
}
