/*
 * Plugs this app's request calls into RequestService: subscribe, createRequest and
 * createRequestWithExtra turn into guest or token login requests on HttpManager2. unsubscribe and
 * onRoomInfo reload RoomDataCollection for an entry source. register() only constructs an instance
 * and discards the reference, so any lasting effect comes from the RequestService constructor.
 */
package com.galmeto.meshow.dispatch;

import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.service.RequestService;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.api.HttpManager2;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;
import com.galmeto.meshow.room.roomdata.RoomInfoWithList;

public class MessageDispatcher extends RequestService {

	public static void register() {
		new MessageDispatcher();
	}

	@Override 
	public void subscribe(String reflectKey) {
		// The reflect key is passed straight through, together with the fixed flag true.
		HttpManager2.getInstance().requestGuestLogin(reflectKey, true);
	}

	@Override 
	public ServerTask createRequest(int userId, String token) {
		return HttpManager2.getInstance().requestLogin(userId, token);
	}

	@Override 
	public ServerTask createRequestWithExtra(int userId, String token, String flag) {
		return HttpManager2.getInstance().requestLoginWithToken(userId, token, flag);
	}

	@Override 
	public void unsubscribe(String enterFrom) {
		RoomDataCollection roomDataCollection = RoomDataCollection.getInstance();
		// Reloads with no room list, the same as onRoomInfo does for a plain RoomNode.
		roomDataCollection.loadData(null, enterFrom);
	}

	@Override 
	public void onRoomInfo(RoomNode roomNode) {
		// Only RoomInfoWithList carries relatedRooms; any other RoomNode reloads with null,
		// keeping just its enterFrom.
		if (roomNode instanceof RoomInfoWithList) {
			RoomInfoWithList room = (RoomInfoWithList)roomNode;
			RoomDataCollection roomDataCollection = RoomDataCollection.getInstance();
			roomDataCollection.loadData(room.relatedRooms, roomNode.enterFrom);
		} else {
			RoomDataCollection roomDataCollection = RoomDataCollection.getInstance();
			roomDataCollection.loadData(null, roomNode.enterFrom);
		}
	}

}
