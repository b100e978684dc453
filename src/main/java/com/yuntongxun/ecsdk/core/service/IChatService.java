package com.yuntongxun.ecsdk.core.service;

/**
 * 即时消息服务接口
 */
public interface IChatService {
}
