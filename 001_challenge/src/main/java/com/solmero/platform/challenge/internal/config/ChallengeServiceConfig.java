/*
 * Wires the challenge service's Redis access in Spring. One config group supplies both the Redis
 * host and port and the key prefix. A JedisPool and a prefix string are built from that group and
 * passed together into the JedisTaskExecutor. Component scanning picks up classes in
 * ChallengeServiceImpl's package.
 */
package com.solmero.platform.challenge.internal.config;

import com.solmero.platform.cfg.CfgGroup;
import com.solmero.platform.challenge.internal.service.ChallengeServiceImpl;
import com.solmero.platform.challenge.internal.service.JedisTaskExecutor;
import com.solmero.platform.challenge.internal.service.JedisTaskExecutorImpl;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

@Configuration
@ComponentScan(basePackageClasses = ChallengeServiceImpl.class)
public class ChallengeServiceConfig {

	/**
	 * Created only when no other bean of this type exists, so a host application's own configurer
	 * takes precedence; it is static so Spring can create it before processing other beans'
	 * placeholders.
	 */
	@ConditionalOnMissingBean
	@Bean
	public static PropertySourcesPlaceholderConfigurer propertyConfigurer() {
		return new PropertySourcesPlaceholderConfigurer();
	}

	@Bean(name = "challengeServiceRedisCfg")
	public CfgGroup challengeServiceRedisCfg() {
		CfgGroup group = new CfgGroup();
		group.setCfgRootNodeName("/com/solmero/cfg/1.0.0/common/redis");
		group.setNeedKeepAlive(false);
		return group;
	}

	@Bean(name = "challengeServiceJedisPool")
	public JedisPool challengeModuleJedisPool(@Qualifier("challengeServiceRedisCfg") CfgGroup cfg) {
		// config Jedis
		String ipPort = cfg.get("ip_port");
		// Expects ip_port as host:port, for example "cache1:6379" gives host "cache1" and port
		// 6379; a value with no colon or a non-numeric port throws here and stops the context from
		// starting.
		String[] ipAndPort = ipPort.split(":");
		return new JedisPool(new JedisPoolConfig(), ipAndPort[0], Integer.parseInt(ipAndPort[1]));
	}

	@Bean
	public String challengeServiceRedisKeyPrefix(@Qualifier("challengeServiceRedisCfg") CfgGroup cfg) {
		String prefix = cfg.get("challengeServicePrefix");
		// Falls back to "fetch#" when the group has no challengeServicePrefix entry.
		return prefix != null ? prefix : "fetch#";
	}

	@Bean(name = "jedisTaskExecutor")
	public JedisTaskExecutor jedisTaskExecutor(@Qualifier("challengeServiceJedisPool") JedisPool pool,
			@Qualifier("challengeServiceRedisKeyPrefix") String prefix) {
		return new JedisTaskExecutorImpl(pool, prefix);
	}

}
