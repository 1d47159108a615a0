package com.solmero.platform.challenge.domain;

/**
 * 
 * Enum indicating the result of verifying the verification code with user-provide inputs. Three choices available:
 * Matched, Mismatched and Expired.
 */
public enum VerifyResult {

	/** indicate matching challenge stored lives in cache. */
	MATCHED,

	/** indicate mismatching challenge stored lives in cache. */
	MISMATCHED,

	/** indicate unfinded challenge stored in cache. */
	EXPIRED;

}
