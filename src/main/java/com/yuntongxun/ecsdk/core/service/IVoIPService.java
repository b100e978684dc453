package com.yuntongxun.ecsdk.core.service;

/**
 * VoIP 通话服务接口
 */
public interface IVoIPService {
}
