/*
 * Room chat message whose displayed text can carry a red packet batch name as a prefix, and whose
 * identity is the room id alone.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.LevelInfo;

public class RoomMessage {
	private String nickName;
	private String content;
	private long timestamp;
	private long roomId;
    private short type;
    private RedPacketBatch extra;
    private LevelInfo sender;

	public void setExtra(RedPacketBatch extra) {
		this.extra = extra;
	}
    
	public void setSender(LevelInfo sender) {
		this.sender = sender;
	}
	
	public void setType(short type) {
		this.type = type;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getContent() {
        // Plain concatenation: extra name "Gift " with content "sent" gives "Gift sent", and a
        // null name gives "null" followed by the content.
        return extra == null ? content : extra.getName() + content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RoomMessage that = (RoomMessage) o;

		// Only roomId decides equality and hashCode, so any two messages from the same room are
		// equal and a HashSet keeps only one of them.
		if (roomId != that.roomId) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return (int) (roomId ^ (roomId >>> 32));
	}
}
