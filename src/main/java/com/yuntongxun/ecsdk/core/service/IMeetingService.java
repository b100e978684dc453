package com.yuntongxun.ecsdk.core.service;

/**
 * 会议服务接口
 */
public interface IMeetingService {
}
