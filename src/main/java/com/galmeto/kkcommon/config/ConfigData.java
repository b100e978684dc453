/*
 * Holds five lists of config entries that only grow, by appending through the add methods, and
 * each add method ignores a null list. Share items and groups are returned as new copies, but tabs
 * are returned as the live list, so adding to the result of getTabs changes this object. Channels
 * are read only through the first-active and first-inactive lookups, and events only through their
 * largest end value.
 */
package com.galmeto.kkcommon.config;

import com.galmeto.kkcommon.model.ChatMessage;
import com.galmeto.kkcommon.model.Playlist;
import com.galmeto.kkcommon.model.Status;
import com.galmeto.kkcommon.model.UserInfo;
import com.galmeto.kkcommon.struct.TagInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigData implements Serializable {
	private ArrayList<TagInfo> channelList;
	private ArrayList<ChatMessage> shareItemList;
	private ArrayList<UserInfo> tabList;
	private ArrayList<Playlist> groupList;
	private ArrayList<Status> eventList;

	public ConfigData() {
		channelList = new ArrayList<TagInfo>();
		shareItemList = new ArrayList<ChatMessage>();
		tabList = new ArrayList<UserInfo>();
		groupList = new ArrayList<Playlist>();
		eventList = new ArrayList<Status>();
	}
	
	/**
	 * Copies the list, so callers can change the result without touching the stored items.
	 */
	public ArrayList<ChatMessage> getShareItems() {
		ArrayList<ChatMessage> shareItemListClone = new ArrayList<ChatMessage>();
		shareItemListClone.addAll(shareItemList);
		return shareItemListClone;
	}

	public ArrayList<UserInfo> getTabs() {
		return tabList;
	}

	public ArrayList<Playlist> getGroups() {
		ArrayList<Playlist> groupListClone = new ArrayList<Playlist>();
		groupListClone.addAll(groupList);
		return groupListClone;
	}

	public void addChannels(ArrayList<TagInfo> list) {
		if (list != null)
			channelList.addAll(list);
	}

	public void addShareItems(ArrayList<ChatMessage> list) {
		if (list != null)
			shareItemList.addAll(list);
	}

	public void addTabs(ArrayList<UserInfo> list) {
		if (list != null)
			tabList.addAll(list);
	}

	public void addGroups(ArrayList<Playlist> list) {
		if (list != null)
			groupList.addAll(list);
	}

	public void addEvents(ArrayList<Status> list) {
		if (list != null)
			eventList.addAll(list);
	}

	/**
	 * Scans in insertion order and returns the first active channel. Returns null when the list is
	 * empty or no channel is active.
	 */
	public TagInfo getDefaultChannel() {
		for (TagInfo channel : channelList){
			if(channel.isActive()){
				return channel;
			}
		}
		return null;
	}

	public TagInfo getHiddenChannel() {
		for (TagInfo channel : channelList){
			if(!channel.isActive()){
				return channel;
			}
		}
		return null;
	}
	
	/**
	 * Starts from 0, so an empty list, or one whose ends are all negative, yields 0. For example,
	 * ends of 5, 12 and 9 give 12.
	 */
	public int getMaxEventValue(){
		int maxEventValue = 0;
		for(Status event : eventList){
			maxEventValue = (event.end >= maxEventValue)? event.end : maxEventValue;
		}
		return maxEventValue;
	}
}
