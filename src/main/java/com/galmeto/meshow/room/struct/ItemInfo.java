/*
 * Plain record for an item whose natural order is by weight alone, while equality covers every
 * field. equals and hashCode compare and hash the same 29 fields, so equal objects always hash
 * alike. compareTo casts its argument and defers to compareByWeight. Because ordering ignores all
 * other fields, two unequal items of equal weight compare as 0, and a sorted set would keep only
 * one of them.
 */
package com.galmeto.meshow.room.struct;

public class ItemInfo implements Comparable {

	public long id;
	public long groupId;
	public long ownerId;
	public long createTime;
	public String name;
	public String icon;
	public int category;
	public int level;
	public int rank;
	public int score;

	public int count;
	public int maxCount;
	public int minCount;
	public int priority;
	public int state;
	public long expireTime;
	public int sex;
	public long beginTime;
	public long finishTime;
	public int position;
	public int width;
	public int height;
	public int color;
	public int opacity;
	public long sortKey;
	public int flags;
	public String tag;
	/**
	 * Defaults to true. The constructor sets only weight, so every other field starts at 0 or
	 * null.
	 */
	public boolean enabled = true;
	public int weight;

	public ItemInfo(int weight) {
		this.weight = weight;
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for a non-ItemInfo argument and NullPointerException for null.
		return compareByWeight((ItemInfo) o);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// ItemInfo.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ItemInfo itemInfo = (ItemInfo) o;

		if (id != itemInfo.id) {
			return false;
		}
		if (groupId != itemInfo.groupId) {
			return false;
		}
		if (ownerId != itemInfo.ownerId) {
			return false;
		}
		if (createTime != itemInfo.createTime) {
			return false;
		}
		if (level != itemInfo.level) {
			return false;
		}
		if (rank != itemInfo.rank) {
			return false;
		}
		if (score != itemInfo.score) {
			return false;
		}
		if (count != itemInfo.count) {
			return false;
		}
		if (maxCount != itemInfo.maxCount) {
			return false;
		}
		if (minCount != itemInfo.minCount) {
			return false;
		}
		if (priority != itemInfo.priority) {
			return false;
		}
		if (state != itemInfo.state) {
			return false;
		}
		if (this.expireTime != itemInfo.expireTime) {
			return false;
		}
		if (sex != itemInfo.sex) {
			return false;
		}
		if (beginTime != itemInfo.beginTime) {
			return false;
		}
		if (finishTime != itemInfo.finishTime) {
			return false;
		}

		if (enabled != itemInfo.enabled) {
			return false;
		}
		if (category != itemInfo.category) {
			return false;
		}
		if (position != itemInfo.position) {
			return false;
		}
		if (width != itemInfo.width) {
			return false;
		}
		if (weight != itemInfo.weight) {
			return false;
		}
		if (height != itemInfo.height) {
			return false;
		}
		if (color != itemInfo.color) {
			return false;
		}
		if (opacity != itemInfo.opacity) {
			return false;
		}
		if (sortKey != itemInfo.sortKey) {
			return false;
		}
		if (flags != itemInfo.flags) {
			return false;
		}

		// Null-safe string checks: two null names are equal, while null against non-null is not.
		if (name != null ? !name.equals(itemInfo.name) : itemInfo.name != null) {
			return false;
		}
		if (icon != null ? !icon.equals(itemInfo.icon) : itemInfo.icon != null) {
			return false;
		}
		return tag != null ? tag.equals(itemInfo.tag) : itemInfo.tag == null;

	}

	@Override
	public int hashCode() {
		// Each long is folded to an int by xoring its two halves, e.g. id 4294967296 (1 shifted
		// left 32) gives (int) 4294967297, which is 1. Every later field first multiplies the
		// running value by 31.
		int result = (int) (id ^ (id >>> 32));
		result = 31 * result + (int) (groupId ^ (groupId >>> 32));
		result = 31 * result + (int) (ownerId ^ (ownerId >>> 32));
		result = 31 * result + (int) (createTime ^ (createTime >>> 32));
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (icon != null ? icon.hashCode() : 0);
		result = 31 * result + level;
		result = 31 * result + rank;
		result = 31 * result + score;
		result = 31 * result + count;
		result = 31 * result + maxCount;
		result = 31 * result + minCount;
		result = 31 * result + priority;
		result = 31 * result + state;
		result = 31 * result + (int) (expireTime ^ (expireTime >>> 32));
		result = 31 * result + sex;
		result = 31 * result + (int) (beginTime ^ (beginTime >>> 32));
		result = 31 * result + (int) (finishTime ^ (finishTime >>> 32));
		result = 31 * result + (enabled ? 1 : 0);
		result = 31 * result + category;
		result = 31 * result + position;
		result = 31 * result + width;
		result = 31 * result + weight;
		result = 31 * result + height;
		result = 31 * result + color;
		result = 31 * result + opacity;
		result = 31 * result + (int) (sortKey ^ (sortKey >>> 32));
		result = 31 * result + flags;
		result = 31 * result + (tag != null ? tag.hashCode() : 0);
		return result;
	}

	public int compareByWeight(ItemInfo info) {
		// Uses explicit comparisons, where subtraction could overflow: weight Integer.MIN_VALUE
		// against 1 returns -1 here. Weight 5 against 3 returns 1.
		if (this.weight > info.weight) {
			return 1;
		} else if (this.weight < info.weight) {
			return -1;
		} else {
			return 0;
		}
	}
}
