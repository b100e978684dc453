package com.yuntongxun.ecsdk.core.service;

/**
 * VoIP 通话设置服务
 */
public class CallSetupServiceStub implements IVoIPSetupService {
}
