/*
 * Serializable carrier of thirteen string fields plus a boolean needUp. It is built either empty
 * or through one constructor that fills all thirteen strings at once, and each field also has its
 * own getter and setter.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class Pushbean implements Serializable{
	/**
	 * Leaves every string null and needUp false.
	 */
	public  Pushbean(){}
	/**
	 * Arguments bind by position in the order uid, tid, alert, types, page, view_pid, devicelist,
	 * authorid, id, authorName, messges, content, topicDic; since all are String, swapping two
	 * still compiles and stores values in the wrong fields.
	 */
	public Pushbean(String uid, String tid, String alert, String types, String page, String view_pid, String devicelist, String authorid, String id, String authorName, String messges, String content, String topicDic) {
		this.uid = uid;
		this.tid = tid;
		this.alert = alert;
		this.types = types;
		this.page = page;
		this.view_pid = view_pid;
		this.devicelist = devicelist;
		this.authorid = authorid;
		this.id = id;
		this.authorName = authorName;
		this.messges = messges;
		this.content = content;
		this.topicDic = topicDic;
	}

	/**
	 * Not touched by either constructor, so it is false until setNeedUp(true) is called.
	 */
	private  boolean needUp;
	public boolean isNeedUp() {
		return needUp;
	}

	public void setNeedUp(boolean needUp) {
		this.needUp = needUp;
	}

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	public String getTypes() {
		return types;
	}
	public void setTypes(String types) {
		this.types = types;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getView_pid() {
		return view_pid;
	}
	public void setView_pid(String view_pid) {
		this.view_pid = view_pid;
	}
	public String getDevicelist() {
		return devicelist;
	}
	public void setDevicelist(String devicelist) {
		this.devicelist = devicelist;
	}
	public String getAuthorid() {
		return authorid;
	}
	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getMessges() {
		return messges;
	}
	public void setMessges(String messges) {
		this.messges = messges;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTopicDic() {
		return topicDic;
	}
	public void setTopicDic(String topicDic) {
		this.topicDic = topicDic;
	}

	/**
	 * Field declarations follow the methods; Java allows members in any order, so placement
	 * changes nothing.
	 */
	private  String uid;
	private  String tid;
	private  String alert;
	private  String types;
	private  String page;
	private  String view_pid;
	private  String devicelist;
	private  String authorid;
	private  String id;
	private  String authorName;
	private  String messges;
	private  String content;
	private  String topicDic;

}
