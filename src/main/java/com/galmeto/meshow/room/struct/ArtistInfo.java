/*
 * Serializable holder for an artist's id, name, poster, profile and a total, with a toString that
 * prints every field and quotes the strings.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

/**
 * artist info
 */
public class ArtistInfo implements Serializable {
	public long artistId; // 艺人id
	public String nickName; // 艺人名字
	public String poster;
	public String profile; // 艺人介绍
	public long total;

	@Override
	public String toString() {
		return "ArtistInfo{" +
				"artistId=" + artistId +
				", nickName='" + nickName + '\'' +
				", poster='" + poster + '\'' +
				", profile='" + profile + '\'' +
				", total=" + total +
				'}';
	}
}
