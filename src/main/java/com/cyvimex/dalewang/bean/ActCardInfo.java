/*
 * Serializable pair of string fields, end_time and end_timestamp, each read and written only
 * through its getter and setter; both stay null until set.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class ActCardInfo implements Serializable {

	private String end_time;
	private String end_timestamp;
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getEnd_timestamp() {
		return end_timestamp;
	}
	public void setEnd_timestamp(String end_timestamp) {
		this.end_timestamp = end_timestamp;
	}


}
