/*
 * Fast task without a callback that builds its URL with UrlBuilder.getUnfollowUrl for a user id.
 * It delivers an UnfollowResponse on the main thread under id 10003002. equals and hashCode add
 * userId, so TaskManager ignores a repeat uncancelled unfollow of the same user while the first is
 * listed.
 */
package com.galmeto.kkcommon.task.request;

import android.content.Context;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.UnfollowResponse;
import com.galmeto.kkcommon.http.FastHttpTask;
import com.galmeto.kkcommon.http.UrlBuilder;

public class UnfollowRequest extends FastHttpTask<UnfollowResponse> {

	private long userId;

	@Override
	public JsonParser createResult() {
		return showError();
	}

	public UnfollowRequest(Context context, long userId) {
		super(context);
		this.userId = userId;
	}
	@Override
	public boolean isDeliverOnMain() {
		return true;
	}
	@Override
	public String getUrl() {
		return UrlBuilder.getUnfollowUrl(userId);
	}

	public UnfollowResponse showError() {
		// Unlike FollowRequest's empty result, this one is created with the user id.
		return new UnfollowResponse(userId);
	}

	@Override
	public int getId() {
		return 10003002;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (userId ^ (userId >>> 32));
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
		UnfollowRequest other = (UnfollowRequest) obj;
		if (userId != other.userId)
			return false;
		return true;
	}
	
}
