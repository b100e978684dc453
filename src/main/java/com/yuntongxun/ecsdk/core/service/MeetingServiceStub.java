package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * 会议服务
 */
public class MeetingServiceStub implements IMeetingService {

    private static final String TAG = Logger.getTag(MeetingServiceStub.class);

    public void destroy() {
        Logger.debug(TAG, "destroy");
    }
}
