/*
 * Task whose URL comes from UrlBuilder.getLeaveRoomUrl for a room id. It delivers a
 * RedPacketListParser on the main thread under id ServerErrorCodes.redPacketListCode, and equality
 * and hash include roomId.
 */
package com.galmeto.kkcommon.task.request;

import com.galmeto.kkcommon.server.ServerErrorCodes;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RedPacketListParser;
import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;

public class RedPacketListRequest extends HttpTask<RedPacketListParser> {
    /**
     * Filled by auto-unboxing the Long constructor argument, so passing null throws
     * NullPointerException in the constructor.
     */
    private long roomId;
    @Override
    public JsonParser createResult() {
        return showError();
    }
    public RedPacketListRequest(Long roomId, ResultCallback<RedPacketListParser> callback) {

        super(callback);
        this.roomId = roomId;
    }
    @Override
    public boolean isDeliverOnMain() {
        return true;
    }
    @Override
    public String getUrl() {
        return UrlBuilder.getLeaveRoomUrl(roomId);
    }
    public RedPacketListParser showError() {
        return new RedPacketListParser();
    }
    @Override
    public int getId() {
        return ServerErrorCodes.redPacketListCode;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // XOR of high and low halves, so roomId 1L<<32 folds to 1, the same value as roomId 1.
        // equals still keeps the two apart.
        result = prime * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        RedPacketListRequest other = (RedPacketListRequest) obj;
        if (roomId != other.roomId)
            return false;
        return true;
    }


}
