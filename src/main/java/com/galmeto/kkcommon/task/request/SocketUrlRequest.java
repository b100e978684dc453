/*
 * Cacheable fast task, so TaskManager runs it on PriorityExecutor. It builds its URL with
 * UrlBuilder.getRoomShareUrl for a room id and delivers a RoomSocketResponse under id 123. It is
 * the only request here that overrides isDeliverOnMain to return false.
 */
package com.galmeto.kkcommon.task.request;

import android.content.Context;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomSocketResponse;
import com.galmeto.kkcommon.http.FastHttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;

public class SocketUrlRequest extends FastHttpTask<RoomSocketResponse> {

    private long roomId;
    /**
     * A second field holding the same context that the constructor also gives to FastHttpTask.
     */
    private Context context2;

    @Override
    public JsonParser createResult() {
        return showError();
    }

    public SocketUrlRequest(Context context, long roomId, ResultCallback<RoomSocketResponse> callback) {
        super(context, callback);
        this.roomId = roomId;
        this.context2 = context;
    }

    @Override
    public String getUrl() {
        return UrlBuilder.getRoomShareUrl(roomId);
    }

    public RoomSocketResponse showError() {
        return new RoomSocketResponse();
    }

    @Override
    public int getId() {
        return 123;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isDeliverOnMain() {
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Only roomId is added to the parent's hash and equality, so there is one uncancelled
        // request per room in a TaskManager list.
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
        SocketUrlRequest other = (SocketUrlRequest) obj;
        if (roomId != other.roomId)
            return false;
        return true;
    }


}
