/*
 * Mutable public-field record for one item, with a selection flag that defaults to 0.
 */
package com.galmeto.kkcommon.struct;

public class ItemInfo {
	public int id;
	public String name;
	public String thumb;
	public int count;
	public int selected = 0;
	public int price;
}
