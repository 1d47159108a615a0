package com.solmero.platform.challenge.internal.service;

import redis.clients.jedis.Jedis;

public interface JedisTask<T>{
	abstract T run(Jedis jedis);
}
