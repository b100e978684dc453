/*
 * Slow task whose URL UrlBuilder.getGiftUrl builds from an account id, type, room id, mode,
 * timestamp and flags. The result comes back on the main thread as a SendRedPacketParser under id
 * ServerErrorCodes.sendRedPacketCode. All six values take part in equals and hashCode. So
 * TaskManager treats two gift requests as the same task only when the parent state and every value
 * match, and a new timestamp makes a new task.
 */
package com.galmeto.kkcommon.task.request;

import android.content.Context;

import com.galmeto.kkcommon.server.ServerErrorCodes;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.SendRedPacketParser;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.SlowHttpTask;
import com.galmeto.kkcommon.http.UrlBuilder;

public class GiftRequest extends SlowHttpTask<SendRedPacketParser> {
    /**
     * equals and hashCode accept null here, but getUrl calls longValue on it, so it must be set
     * before the task runs.
     */
    private Long accountId;
    private long roomId;
    private int mode;
    private long timestamp;
    int type;
    /**
     * Only goes into the URL, and it is separate from getFlags, which stays 3 for every
     * SlowHttpTask.
     */
    private int flags;

    @Override
    public JsonParser createResult() {
        return showError();
    }

    public GiftRequest(Context context, Long accountId, int type, long roomId, int mode, long timestamp, int flags, ResultCallback<SendRedPacketParser> callback) {
        super(context, callback);
        this.accountId = accountId;
        this.type = type;
        this.roomId = roomId;
        this.mode = mode;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    public SendRedPacketParser showError() {
        return new SendRedPacketParser();
    }

    @Override
    public int getId() {
        return ServerErrorCodes.sendRedPacketCode;
    }

    @Override
    public String getUrl() {
        return UrlBuilder.getGiftUrl(accountId.longValue(),type,roomId,mode,timestamp,flags);
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + mode;
        // XORs the high and low 32 bits, so timestamps that differ in either half change the hash.
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        result = prime * result + (int) (roomId ^ (roomId >>> 32));
        result = prime * result
                + ((accountId == null) ? 0 : accountId.hashCode());
        result = prime * result + type;
        result = prime * result + flags;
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
        GiftRequest other = (GiftRequest) obj;
        if (mode != other.mode)
            return false;
        if (timestamp != other.timestamp)
            return false;
        if (roomId != other.roomId)
            return false;
        if (accountId == null) {
            if (other.accountId != null)
                return false;
        } else if (!accountId.equals(other.accountId))
            return false;
        if (type != other.type)
            return false;
        if (flags != other.flags)
            return false;
        return true;
    }


}
