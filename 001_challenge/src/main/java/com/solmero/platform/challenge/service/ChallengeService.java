package com.solmero.platform.challenge.service;

import com.solmero.platform.challenge.domain.ChallengeEvent;
import com.solmero.platform.challenge.domain.ChallengeResult;
import com.solmero.platform.challenge.domain.VerifyResult;
import com.solmero.platform.challenge.facade.ClientID;
import com.solmero.platform.challenge.facade.EventType;

/**
 * check and verify share one signature, taking clientId, eventType, target and code. delete takes
 * the same first three without a code and returns nothing, so it reports no outcome to the caller.
 */
public interface ChallengeService {

    /**
     * 获取验证码.
     *
     * @param challengeEvent 获取验证码事件传输对象
     */
    public ChallengeResult fetch(ChallengeEvent challengeEvent);

    /**
     * 检查验证码.
     *
     * @param clientId  发送验证码请求的客户端ID
     * @param eventType 验证码事件类型
     * @param target    验证码发送的目标
     * @param code      验证码
     */
    public VerifyResult check(ClientID clientId, EventType eventType, String target, String code);

    /**
     * 验证验证码.
     *
     * @param clientId  发送验证码请求的客户端ID
     * @param eventType 验证码事件类型
     * @param target    验证码发送的目标
     * @param code      验证码
     */
    public VerifyResult verify(ClientID clientId, EventType eventType, String target, String code);

    /**
     * 删除验证码
     * 
     * @param clientId  发送验证码请求的客户端ID
     * @param eventType 验证码事件类型
     * @param target    验证码发送的目标
     */
    public void delete(ClientID clientId, EventType eventType, String target);
}
