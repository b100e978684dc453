/*
 * Fast task that builds its URL with UrlBuilder.getEnterRoomUrl from a boxed account id. It
 * delivers a RedPacketConfigParser on the main thread under id
 * ServerErrorCodes.redPacketConfigCode. equals and hashCode add the account id and treat null as a
 * value of its own, so TaskManager skips a second uncancelled request for the same account while
 * the first is listed.
 */
package com.galmeto.kkcommon.task.request;

import android.content.Context;

import com.galmeto.kkcommon.server.ServerErrorCodes;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RedPacketConfigParser;
import com.galmeto.kkcommon.http.FastHttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;

public class RedPacketConfigRequest extends FastHttpTask<RedPacketConfigParser> {
    /**
     * May be null. hashCode then adds 0, and equals matches it only with another null.
     */
    private Long accountId;

    @Override
    public JsonParser createResult() {
        return showError();
    }

    public RedPacketConfigRequest(Context context, Long accountId, ResultCallback<RedPacketConfigParser> callback) {
        super(context, callback);
        this.accountId = accountId;
    }

    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    public RedPacketConfigParser showError() {
        return new RedPacketConfigParser();
    }

    @Override
    public int getId() {
        return ServerErrorCodes.redPacketConfigCode;
    }

    @Override
    public String getUrl() {
        return UrlBuilder.getEnterRoomUrl(accountId);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Long.hashCode also XORs the high and low halves. For example, accountId 7 adds 7 to 31
        // times the parent hash.
        result = prime * result + ((accountId == null) ? 0 : accountId.hashCode());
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
        RedPacketConfigRequest other = (RedPacketConfigRequest) obj;
        if (accountId == null) {
            if (other.accountId != null)
                return false;
        } else if (!accountId.equals(other.accountId))
            return false;
        return true;
    }
}
