/*
 * Task without a context that asks a fixed host for a path built from the user id and delivers a
 * SplitPathResponse under id 4002. equals and hashCode add userId to the parent's, so TaskManager
 * keeps one uncancelled request per user in a list.
 */
package com.galmeto.kkcommon.task.request;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.SplitPathResponse;
import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;

public class IpScheduleRequest extends HttpTask<SplitPathResponse> {

	long userId;

	@Override
	public JsonParser createResult() {
		return showError();
	}
	
	public IpScheduleRequest(long userId, ResultCallback<SplitPathResponse> callback) {
		super(callback);
		this.userId = userId;
	}

	@Override
	public String getUrl() {
		// The user id forms the path, followed by the fixed get_url=5 query. For example, userId
		// 42 gives a path ending in 42?get_url=5.
		return "http://pull-ip.stream.example/" + userId + "?get_url=5";
	}

	public SplitPathResponse showError() {
		return new SplitPathResponse();
	}

	@Override
	public int getId() {
		return 4002;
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
		IpScheduleRequest other = (IpScheduleRequest) obj;
		if (userId != other.userId)
			return false;
		return true;
	}
}
