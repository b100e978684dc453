/*
 * Abstract service registered under TYPE_DEFAULT, the slot that ServiceRegistry.getRequestService
 * reads; subclasses provide request creation, room info handling and topic subscription.
 */
package com.galmeto.kkcommon.service;

import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.struct.RoomNode;

public abstract class RequestService extends ServiceBase {

    @Override
    public int getType() {
        return ServiceType.TYPE_DEFAULT;
    }

    public abstract ServerTask createRequest(int type, String key);

    public abstract ServerTask createRequestWithExtra(int type, String key, String extra);

    public abstract void onRoomInfo(RoomNode roomInfo);

    public abstract void subscribe(String topic);

    public abstract void unsubscribe(String topic);

}
