/*
 * Serializable holder of five strings, author, authorid, pid, message and requtename, each with a
 * getter and setter and null until set.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class ReplayBean implements Serializable {

	private String author;
	private String authorid;
	private String pid;

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRequtename() {
		return requtename;
	}

	public void setRequtename(String requtename) {
		this.requtename = requtename;
	}

	/**
	 * message and requtename are declared between the accessor groups; their getters and setters
	 * work the same as the others.
	 */
	private String message;
	private String requtename;// 被回复人的名字

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
