/*
 * Turns the "seatList" array into RoomSeat objects holding index, level, count and score, kept in
 * the list that getSeats returns.
 */
package com.galmeto.meshow.room.net.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.model.RoomSeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 座位更新的解析类
 */
public class RoomSeatParser extends BaseParser {

	private ArrayList<RoomSeat> seats = new ArrayList<RoomSeat>();

	public RoomSeatParser(JSONObject json) {
		super(json);
	}

	public void parse() {
		JSONArray array = json.optJSONArray("seatList");
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Entries that are not objects are skipped. Absent numbers read as 0 through optInt,
			// so a seat missing its index looks like seat 0, and each parse call appends again.
			if (item == null) {
				continue;
			}
			RoomSeat seat = new RoomSeat();
			seat.setIndex(item.optInt("index"));
			seat.setLevel(item.optInt("level"));
			seat.setCount(item.optInt("count"));
			seat.setScore(item.optInt("score"));
			seats.add(seat);
		}
	}

	public ArrayList<RoomSeat> getSeats() {
		return seats;
	}

}
