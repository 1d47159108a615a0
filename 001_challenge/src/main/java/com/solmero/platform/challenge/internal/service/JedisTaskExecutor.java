/*
 * Lists the Redis operations the challenge service uses: storing, reading, decrementing and
 * deleting a code's hash, plus counting requests against a rate limit.
 */
package com.solmero.platform.challenge.internal.service;

import com.solmero.platform.challenge.internal.entity.CodeData;
import com.solmero.platform.challenge.internal.entity.RateLimit;
import com.solmero.platform.challenge.internal.entity.RuleCheckResult;

public interface JedisTaskExecutor{
	boolean saveCodeData(String clientKey, int expire, CodeData codeData);
	CodeData getCodeDataByClientKey(String clientKey);
	int decreaseCodeDataCounterByKeyField(String clientKey, String field);
	void deleteCodeDataByKey(String clientKey);

	RuleCheckResult flowControl(String simpleKey, RateLimit limit);
}
