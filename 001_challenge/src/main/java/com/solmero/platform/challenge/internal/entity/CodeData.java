/*
 * Keeps one issued challenge code and its owner as a map of string fields. One constructor builds
 * a fresh entry from a config, and the other wraps an existing map.
 */
package com.solmero.platform.challenge.internal.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CodeData {

	private static final String KEY_CODE = "KEY_CODE";
	private static final String KEY_TARGET = "KEY_TARGET";
	private static final String KEY_EVENT = "KEY_EVENT";
	private static final String KEY_CLIENTID = "KEY_CLIENTID";
	
	/**
	 * Public so callers can address the counter fields by key; both counters start at the
	 * configured limits, not at zero.
	 */
	public static final String KEY_RESEND_COUNT = "KEY_RESEND_COUNT";
	public static final String KEY_VERIFY_COUNT = "KEY_VERIFY_COUNT";
	
	private Map<String, String> data = new HashMap<String, String>();
	
	public Map<String, String> getMap(){
		// Read-only view of the live map: callers cannot change it, but it still shows later
		// changes made to this object's map.
		return Collections.unmodifiableMap(data);
	}
	
	public CodeData(String code, String target, String clientId, String eventType, ChallengeEventConfig config){
		data.put(KEY_CODE, code);
		data.put(KEY_TARGET, target);
		data.put(KEY_CLIENTID, clientId);
		data.put(KEY_EVENT, eventType);
		data.put(KEY_RESEND_COUNT, String.valueOf(config.getResendLimit()));
		data.put(KEY_VERIFY_COUNT, String.valueOf(config.getVerifyLimit()));
	}
	
	/**
	 * Takes the given map as is, so any missing key makes the matching getter return null.
	 */
	public CodeData(Map<String, String> data){
		this.data = data;
	}
	
	public String getTarget(){
		return data.get(KEY_TARGET);
	}
	
	public String getCode(){
		return data.get(KEY_CODE);
	}
	
	public String getEvent(){
		return data.get(KEY_EVENT);
	}
	
	public String getClientId(){
		return data.get(KEY_CLIENTID);
	}
}
