/*
 * Fast task without a callback whose URL comes from UrlBuilder.getFollowUrl for one room id. It
 * delivers a FollowFansResponse on the main thread under id 10003001. equals and hashCode add
 * roomId, so TaskManager drops a second uncancelled follow of the same room while the first is
 * listed.
 */
package com.galmeto.kkcommon.task.request;

import android.content.Context;

import com.galmeto.kkcommon.json.parser.FollowFansResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.http.FastHttpTask;
import com.galmeto.kkcommon.http.UrlBuilder;

public class FollowRequest extends FastHttpTask<FollowFansResponse> {

	private long roomId;

	@Override
	public JsonParser createResult() {
		// The result starts as the empty FollowFansResponse from showError.
		return showError();
	}

	public FollowRequest(Context context, long roomId) {
		super(context);
		this.roomId = roomId;
	}
	
	@Override
	public boolean isDeliverOnMain() {
		return true;
	}

	@Override
	public String getUrl() {
		return UrlBuilder.getFollowUrl(roomId);
	}

	public FollowFansResponse showError() {
		return new FollowFansResponse();
	}

	@Override
	public int getId() {
		return 10003001;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the 64-bit roomId into an int by XOR of its high and low halves. For example,
		// roomId 5 adds 5 to 31 times the parent hash.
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
		FollowRequest other = (FollowRequest) obj;
		if (roomId != other.roomId)
			return false;
		return true;
	}
}
