package com.yuntongxun.ecsdk.core.service;

/**
 * 视频采集服务
 */
public class VideoCaptureStub implements ICallService {
}
