/*
 * Carries out those operations on a Jedis pool. Every public method wraps its commands in a task
 * and passes it to execute, which borrows a connection and returns it when the try-with-resources
 * closes. Codes are stored as Redis hashes with a TTL. Each rate limit is a list of timestamps,
 * and the list's expiry, set on the first push, marks the counting window.
 */
package com.solmero.platform.challenge.internal.service;

import com.solmero.platform.challenge.internal.entity.CodeData;
import com.solmero.platform.challenge.internal.entity.RateLimit;
import com.solmero.platform.challenge.internal.entity.RuleCheckResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class JedisTaskExecutorImpl implements JedisTaskExecutor{
	private static final Logger log = LoggerFactory.getLogger(JedisTaskExecutorImpl.class);

	private JedisPool pool;

	private String redisKeyPrefix = "plateaux:";

	public JedisTaskExecutorImpl(JedisPool pool, String prefix) {
		this.pool = pool;
		this.redisKeyPrefix = prefix;
	}

	@Override
	public boolean saveCodeData(String clientKey, int expire, CodeData codeData) {
		execute(new JedisTask<String>() {
			@Override
			public String run(Jedis jedis) {
				// The write and its TTL are two separate commands, and the TTL is measured from
				// this call.
				String res = jedis.hmset(clientKey, codeData.getMap());
				jedis.expire(clientKey, expire);
				return res;
			}
		});
		// The hmset reply is discarded, so success is reported whatever Redis answered.
		return true;
	}

	@Override
	public CodeData getCodeDataByClientKey(String clientKey) {
		Map<String, String> hash = execute(new JedisTask<Map<String, String>>() {
			@Override
			public Map<String, String> run(Jedis jedis) {
				return jedis.hgetAll(clientKey);
			}
		});

		// Jedis returns an empty map for a missing key, so expired and deleted codes both come
		// back as null here.
		if (hash == null || hash.size() == 0) {
			log.info("Cannot find code data with key: {}, may be expired or deleted", clientKey);
			return null;
		}
		return new CodeData(hash);
	}

	@Override
	public int decreaseCodeDataCounterByKeyField(String clientKey, String field) {
		return execute(new JedisTask<Integer>() {
			@Override
			public Integer run(Jedis jedis) {
				// Example with a counter of 5: calls return 4, 3, 2, 1, 0, and the sixth call
				// reaches -1 and deletes the hash. On a key that no longer exists, hincrBy creates
				// the field at -1, which is deleted at once.
				Long value = jedis.hincrBy(clientKey, field, -1);
				// the counter is used up, drop the code data
				if (value == -1) {
					jedis.del(clientKey);
				}
				return value.intValue();
			}
		});
	}

	@Override
	public void deleteCodeDataByKey(String clientKey) {
		execute(new JedisTask<Long>() {
			@Override
			public Long run(Jedis jedis) {
				return jedis.del(clientKey);
			}

		});
	}

	@Override
	public RuleCheckResult flowControl(String simpleKey, RateLimit limit) {
		return execute(new JedisTask<RuleCheckResult>() {
			public RuleCheckResult run(Jedis jedis) {
				// push and count in one step, so concurrent requests cannot all pass
				long len = jedis.rpush(simpleKey, currentTime());
				// Example for 5 times per 60 seconds: pushes 1 to 5 pass. The sixth makes the
				// length 6, is popped back off, and is restricted until the key expires 60 seconds
				// after the first push. The window is therefore fixed, not sliding.
				if (len > limit.getTimes()) {
					jedis.rpop(simpleKey);
					return RuleCheckResult.RESTRICTED;
				}
				// the first entry starts the time window
				if (len == 1) {
					jedis.expire(simpleKey, limit.getSeconds());
				}

				return RuleCheckResult.PASS;
			}
		});
	}

	private <T> T execute(JedisTask<T> task){
		// Closing the Jedis handle hands the connection back to the pool even when the task
		// throws.
		try (Jedis jedis = pool.getResource()) {
			return task.run(jedis);
		}
	}

	private String currentTime() {
		return String.valueOf(System.currentTimeMillis());
	}
}
