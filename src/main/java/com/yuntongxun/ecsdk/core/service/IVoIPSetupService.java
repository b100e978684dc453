package com.yuntongxun.ecsdk.core.service;

/**
 * VoIP 通话设置服务接口
 */
public interface IVoIPSetupService {
}
