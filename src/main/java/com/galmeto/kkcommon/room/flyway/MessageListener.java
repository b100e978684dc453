/*
 * Delivers user messages: MessageForwarder unpacks a UserBaseInfo into name, time stamp and follow
 * flag and passes them, with the info itself, to the listener. A message is dropped when no
 * listener is set.
 */
package com.galmeto.kkcommon.room.flyway;

import com.galmeto.kkcommon.struct.UserBaseInfo;

public interface MessageListener {
	public void onMessage(String userName, long timeStamp, boolean followed, UserBaseInfo info);

	public static class MessageForwarder {
		MessageListener listener;

		public MessageForwarder(MessageListener listener) {
			this.listener = listener;
		}

		public void dispatch(UserBaseInfo info) {
			if (listener != null) {
				listener.onMessage(info.getUserName(), info.getTimeStamp(), info.isFollowed(), info);
			}
		}
	}
}
