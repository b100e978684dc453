/*
 * Slow task that builds its URL with UrlBuilder.getSendMessageUrl from a user id and a channel
 * key. It delivers a RichRewardResponse on the main thread under id
 * ServerErrorCodes.timeoutErrorCode. Both values take part in equals and hashCode, and a null key
 * equals only another null key. So TaskManager keeps one uncancelled request per user and key in a
 * list.
 */
package com.galmeto.kkcommon.task.request;

import android.content.Context;

import com.galmeto.kkcommon.server.ServerErrorCodes;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RichRewardResponse;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.SlowHttpTask;
import com.galmeto.kkcommon.http.UrlBuilder;

public class RichRewardRequest extends SlowHttpTask<RichRewardResponse> {

	long userId;
	/**
	 * May be null, and it is not checked before it goes to the URL builder.
	 */
	String channelKey;

    @Override
    public JsonParser createResult() {
        return showError();
    }
	
	public RichRewardRequest(Context context, long userId, String channelKey, ResultCallback<RichRewardResponse> callback) {
        super(context, callback);
        this.userId = userId;
        this.channelKey = channelKey;
    }

    @Override
    public String getUrl() {
        return UrlBuilder.getSendMessageUrl(userId,channelKey);
    }

    public RichRewardResponse showError() {
        return new RichRewardResponse();
    }

    @Override
    public int getId() {
        return ServerErrorCodes.timeoutErrorCode;
    }
    @Override
    public boolean isDeliverOnMain() {
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (int) (userId ^ (userId >>> 32));
        // A null key adds 0 to the hash. equals below still tells it apart from any non-null key.
        result = prime * result
                + ((channelKey == null) ? 0 : channelKey.hashCode());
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
        RichRewardRequest other = (RichRewardRequest) obj;
        if (userId != other.userId)
            return false;
        if (channelKey == null) {
            if (other.channelKey != null)
                return false;
        } else if (!channelKey.equals(other.channelKey))
            return false;
        return true;
    }
	
}
