/*
 * Process-wide queue of marquee items kept in insertion order. getInstance lazily creates the one
 * shared manager, add appends, peekFirst and pollFirst read the front, and sort reorders by
 * MarqueeItem.compareTo. getItems returns the live list, with no locking.
 */
package com.galmeto.kkcommon.room.flyway;

import java.util.ArrayList;
import java.util.Collections;

public class MarqueeItemManager {
	static MarqueeItemManager instance;
	private ArrayList<MarqueeItem> items = new ArrayList<MarqueeItem>();
	
	public static MarqueeItemManager getInstance() {
		if (instance == null) {
			synchronized (MarqueeItemManager.class) {
				if (instance == null) {
					instance = new MarqueeItemManager();
				}
			}
		}
		return instance;
	}

	public void add(MarqueeItem gift) {
		items.add(gift);
	}

	/**
	 * Throws IndexOutOfBoundsException when empty, whereas pollFirst returns null.
	 */
	public MarqueeItem peekFirst() {
		return items.get(0);
	}

	public MarqueeItem pollFirst() {
		return items.size() > 0 ? items.remove(0) : null;
	}
	
	public void forEachItem(MarqueeItemVisitor visitor) {
		for (MarqueeItem gift : items) {
			visitor.visit(gift);
		}
	}
	
	interface MarqueeItemVisitor {
		void visit(MarqueeItem gift);
	}
	
	public void sort() {
		Collections.sort(items);
	}

	public ArrayList<MarqueeItem> getItems() {
		return items;
	}
	
	public int getCount() {
		return items.size();
	}
}
