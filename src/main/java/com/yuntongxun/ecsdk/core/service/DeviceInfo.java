package com.yuntongxun.ecsdk.core.service;

/**
 * 网络通话设备服务接口
 */
public interface DeviceInfo {
}
