/*
 * Defines a unit of Redis work that runs on a borrowed Jedis connection and returns a result.
 */
package com.solmero.platform.challenge.internal.service;

import redis.clients.jedis.Jedis;

public interface JedisTask<T>{
	T run(Jedis jedis);
}
