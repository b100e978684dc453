package com.yuntongxun.ecsdk.core.service;

/**
 * 视频采集服务接口
 */
public interface ICallService {
}
