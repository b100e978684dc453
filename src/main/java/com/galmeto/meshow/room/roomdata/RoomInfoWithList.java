/*
 * A RoomNode that also carries a list of related rooms.
 */
package com.galmeto.meshow.room.roomdata;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.List;

public class RoomInfoWithList extends RoomNode {
	public List<RoomNode> relatedRooms;
}
