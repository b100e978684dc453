/*
 * Turns an order message into OrderInfo2 objects: parse reads the top-level fields as one order
 * and each object in the orderList array as a list entry. Until parse runs, getOrder returns null
 * and getOrders is empty; entries in orderList that are not objects are skipped.
 */
package com.galmeto.meshow.room.socket.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.room.struct.OrderInfo2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 订单消息的解析类：orderList为订单列表，其余字段为单个订单
 */
public class OrderInfoParser extends BaseParser {

	private final int type;
	private OrderInfo2 order;
	private ArrayList<OrderInfo2> orders = new ArrayList<OrderInfo2>();

	public OrderInfoParser(JSONObject json, int type) {
		super(json);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public OrderInfo2 getOrder() {
		return order;
	}

	public ArrayList<OrderInfo2> getOrders() {
		return orders;
	}

	/**
	 * orders is never cleared, so calling parse twice appends every list entry again.
	 */
	public void parse() {
		order = parseOrder(json);
		JSONArray array = json.optJSONArray("orderList");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					orders.add(parseOrder(item));
				}
			}
		}
	}

	/**
	 * Missing keys fall back to the opt defaults: empty string for name and url, 0 for the
	 * numbers.
	 */
	private OrderInfo2 parseOrder(JSONObject item) {
		OrderInfo2 info = new OrderInfo2();
		info.name = item.optString("name");
		info.amount = item.optLong("amount");
		info.price = item.optLong("price");
		info.count = item.optInt("count");
		info.url = item.optString("url");
		info.status = item.optInt("status");
		return info;
	}

}
