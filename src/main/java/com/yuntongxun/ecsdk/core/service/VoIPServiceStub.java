package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * VoIP 通话服务
 */
public class VoIPServiceStub implements IVoIPService {

    private static final String TAG = Logger.getTag(VoIPServiceStub.class);

    public void destroy() {
        Logger.debug(TAG, "destroy");
    }
}
