/*
 * Serializable record of five string fields (id, title, listimg, involcount, piccount) with plain
 * accessors and a toString that prints all five.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class HottopicInfo implements Serializable {
	private String id;
	private String title;
	private String listimg;
	private String involcount;
    private String piccount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getListimg() {
		return listimg;
	}

	public void setListimg(String listimg) {
		this.listimg = listimg;
	}

	public String getInvolcount() {
		return involcount;
	}

	public void setInvolcount(String involcount) {
		this.involcount = involcount;
	}

	public String getPiccount() {
		return piccount;
	}

	public void setPiccount(String piccount) {
		this.piccount = piccount;
	}

	/**
	 * Null fields print as the text null inside the quotes, e.g. id='null', because string
	 * concatenation converts null that way.
	 */
	@Override
	public String toString() {
		return "HottopicInfo{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", listimg='" + listimg + '\'' +
				", involcount='" + involcount + '\'' +
				", piccount='" + piccount + '\'' +
				'}';
	}
}
