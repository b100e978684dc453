/*
 * Serializable holder pairing a list of CardBuyInfoMain.CardBuyInfo entries with a save_money
 * string; both fields are null until their setters run.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class CardrightbuyInfo implements Serializable {

	private List<CardBuyInfoMain.CardBuyInfo> list;
	private String save_money;
	public List<CardBuyInfoMain.CardBuyInfo> getList() {
		return list;
	}
	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getList.
	 */
	public void setList(List<CardBuyInfoMain.CardBuyInfo> list) {
		this.list = list;
	}
	public String getSave_money() {
		return save_money;
	}
	public void setSave_money(String save_money) {
		this.save_money = save_money;
	}
}
